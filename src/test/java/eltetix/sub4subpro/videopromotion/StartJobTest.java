/*
 * launch builds the launcher activity, waits until it finishes and returns the intent it started,
 * checking that the two-second wait really happened. Each test sets the session flag and the
 * language preference beforehand, which decides the target screen and its locale.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import eltetix.sub4subpro.videopromotion.activity.SplashActivity;
import eltetix.sub4subpro.videopromotion.activity.SplashMainActivity;
import eltetix.sub4subpro.videopromotion.utils.SessionManager;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher waits two seconds, then opens sign-in or, signed in, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private Intent launch() {
        long started = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(SplashMainActivity.class).setup().get();
        Host.await(splash::isFinishing);
        // 1900 rather than 2000 ms leaves a margin for clock and timer granularity around the
        // two-second delay.
        assertEquals(true, System.currentTimeMillis() - started >= 1900);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void signedOutOpensSignIn() {
        assertEquals(SplashActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void signedInOpensMainScreenInSavedLanguage() {
        // Both values must be stored before launch, since the launcher reads them when it picks
        // the next screen.
        new SessionManager(RuntimeEnvironment.getApplication()).setIsLoggedIn(true);
        new SharedPreferencesApp(RuntimeEnvironment.getApplication()).setPreferences("Language", "de");

        assertEquals(MainNewActivity.class.getName(), launch().getComponent().getClassName());
        // The saved language is applied to the application's resources, so the configuration
        // locale reads de.
        assertEquals("de", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
    }
}
