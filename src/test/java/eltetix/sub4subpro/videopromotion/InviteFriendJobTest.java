/*
 * Follows the invite card on the coin tab up to its short-link request, and checks that no share
 * screen is started when no short link comes back.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The invite card builds the user's dynamic link and asks for its short link. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendJobTest {

    @Test
    public void inviteRunsToTheShorteningRequestAndSharesNothingWithoutAShortLink() throws Exception {
        Host.start();
        Host.signIn("g-inviter", "Ivy");
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_coin);
        Host.await(() -> true);
        // Clears the starts queued while the main screen and tab were set up, so only what the
        // invite tap starts is checked.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.cv_inviteFriend).performClick();
        // Play services (the shortening host) are absent: the request fails, no short link comes back
        long end = System.currentTimeMillis() + 1000;
        // One wall-clock second of looper passes lets the failed request's callback arrive before
        // asserting that nothing was started.
        Host.await(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
