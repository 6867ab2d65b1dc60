/*
 * Runs Google sign-in through Host.signIn, which returns the intent of the screen the app opens
 * next or null, and checks what the app stores: the session flag, the user name and the UserId,
 * UserAuth, UserCoin and AutoPlay preferences. Signing in again with the same Google id must give
 * back the same user with that user's current balance.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import eltetix.sub4subpro.videopromotion.activity.LanguageActivity;
import eltetix.sub4subpro.videopromotion.utils.SessionManager;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Google's sign-in answer -> social login -> session and preferences -> language screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {
    private SharedPreferencesApp pref;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Reads the application's preferences, the same store the app writes on each sign-in.
        pref = new SharedPreferencesApp(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signInSavesTheUserAndReturningAccountGetsSameUser() throws Exception {
        assertEquals(LanguageActivity.class.getName(), Host.signIn("g-ann", "Ann").getComponent().getClassName());
        assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
        assertEquals(true, new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
        assertEquals("Ann", new SessionManager(RuntimeEnvironment.getApplication()).getUserInfo().getUserName());
        String annId = pref.getPreferences("UserId", "");
        String annAuth = pref.getPreferences("UserAuth", "");
        assertEquals("100", pref.getPreferences("UserCoin", ""));
        assertEquals("0", pref.getPreferences("AutoPlay", ""));
        // Ann spends coins elsewhere; a second account is another user
        Host.post("create_campaign", annAuth, "user_id", annId, "campaign_title", "Ann's channel", "campaign_url", "UCann",
                "campaign_image", "http://127.0.0.1/a.png", "campaign_price", "50", "campaign_count", "5", "campaign_type", "1");
        Host.signIn("g-bob", "Bob");
        // Bob's sign-in replaces Ann's stored UserId, so the preferences hold one user at a time.
        assertNotEquals(annId, pref.getPreferences("UserId", ""));

        // Ann's campaign priced at 50 took her from 100 to 50 coins on the server, so her
        // returning sign-in must load 50 instead of a new user's 100, and her UserId must match
        // the first one.
        Host.signIn("g-ann", "Ann");
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
        assertEquals(annId, pref.getPreferences("UserId", ""));
        assertEquals("50", pref.getPreferences("UserCoin", ""));
    }

    @Test
    public void refusedLoginShowsTheMessageAndStays() throws Exception {
        // With no Google id, signIn gives null: no next screen starts, the refusal text is shown
        // as a toast, and no session or UserId is saved.
        assertNull(Host.signIn(null, "Nobody"));
        assertEquals("Google account id missing", ShadowToast.getTextOfLatestToast());
        assertEquals(false, new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
        assertEquals("", pref.getPreferences("UserId", ""));
    }
}
