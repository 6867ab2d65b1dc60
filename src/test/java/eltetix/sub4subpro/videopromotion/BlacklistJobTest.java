/*
 * As the signed-in user, Host creates one campaign and twelve users, all reported by that user, of
 * whom only the first completes the campaign; BlacklistActivity then loads the blacklist. The test
 * checks the first page, scrolls while the server fails, then scrolls again and expects the last
 * two users.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltetix.sub4subpro.videopromotion.activity.BlacklistActivity;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The users the user reported, ten a page, the next page loaded on scrolling (again after a failed load). */
@RunWith(RobolectricTestRunner.class)
public class BlacklistJobTest {

    @Test
    public void reportedUsersAreListedAndScrollingLoadsTheNextPage() throws Exception {
        Host.start();
        Host.signIn("g-bl-olga", "Olga");
        SharedPreferencesApp pref = new SharedPreferencesApp(RuntimeEnvironment.getApplication());
        String auth = pref.getPreferences("UserAuth", ""), id = pref.getPreferences("UserId", "");
        // The campaign id from ResultData is what Host.complete needs for the first user.
        String campaign = Host.post("create_campaign", auth, "user_id", id, "campaign_title", "Olga's channel",
                "campaign_url", "UColga", "campaign_image", "http://127.0.0.1/c.png", "campaign_price", "50", "campaign_count", "5", "campaign_type", "1")
                .getJSONObject("ResultData").getString("campaign_id");
        for (int i = 1; i <= 12; i++) { // 12 users (no pictures), the first one subscribed to Olga, all reported
            JSONObject user = Host.user("g-bl-" + i, "Spammer " + i);
            if (i == 1) {
                Host.complete(user, campaign);
            }
            Host.post("report_user", auth, "user_id", id, "opp_user_id", user.getString("user_id"));
        }

        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_blacklist);
        Host.await(() -> list.getChildCount() > 0);
        // Ten of twelve shows the first page holds ten.
        assertEquals(10, list.getAdapter().getItemCount());
        // Task count 1 because only the first reported user completed a campaign.
        assertRow(list.getChildAt(0), "1", "Spammer 1", "1");

        // The failed load ends in loadFailed, so the scroll below asks for page two again.
        Host.scrollWhileServerFails(list, 9);
        list.scrollToPosition(9);
        // Only the two remaining users arrive, so the count stops at 12.
        Host.await(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        Host.await(() -> true);
        // After scrolling to 11, the last child is the twelfth user, ranked 12 with no task done.
        assertRow(list.getChildAt(list.getChildCount() - 1), "12", "Spammer 12", "0");
    }

    private static void assertRow(View row, String rank, String name, String tasks) {
        assertEquals(rank, ((TextView) row.findViewById(R.id.position_tv)).getText().toString());
        assertEquals(name, ((TextView) row.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals(tasks, ((TextView) row.findViewById(R.id.total_task_tv)).getText().toString());
    }
}
