/*
 * Builds leaderboard data over HTTP, then checks LeaderBoardActivity's three lists. The bottom
 * navigation selects each ViewPager page. Each list's visible rows must be numbered from 1 with
 * values never rising, and the two test users must appear in the expected order. The h2000dp
 * screen gives the rows room, and the wait covers all three lists loading before any tab is
 * checked.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eltetix.sub4subpro.videopromotion.activity.LeaderBoardActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Subscribers, views and coins leaderboards, highest first, switched by the bottom navigation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LeaderBoardJobTest {

    @Test
    public void threeTabsRankUsersHighestFirst() throws Exception {
        Host.start();
        // Lou's campaigns: 5 for subscribers, 4 for views; Ben does 5 + 3 of them, Cid 3 + 4 (10 coins each)
        JSONObject lou = Host.user("g-lb-lou", "Lou"), ben = Host.user("g-lb-ben", "Ben"), cid = Host.user("g-lb-cid", "Cid");
        // i 0 to 4 are subscriber campaigns and 5 to 8 are view campaigns. Ben skips i 5 and Cid
        // skips 0 and 1, giving subscriber counts 5 and 3 and view counts 3 and 4.
        for (int i = 0; i < 9; i++) {
            String id = Host.post("create_campaign", lou.getString("user_auth"), "user_id", lou.getString("user_id"),
                    "campaign_title", "c" + i, "campaign_url", "u" + i, "campaign_image", "http://127.0.0.1/c.png", "campaign_price", "10", "campaign_count", "5",
                    "campaign_type", i < 5 ? "1" : "2").getJSONObject("ResultData").getString("campaign_id");
            if (i != 5) {
                Host.complete(ben, id);
            }
            if (i > 1) {
                Host.complete(cid, id);
            }
        }
        Host.signIn("g-lb-lou", "Lou");
        LeaderBoardActivity activity = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
        int[] lists = {R.id.lb_sub_list_recycle, R.id.lb_view_list_recycle, R.id.lb_coin_list_recycle};
        Host.await(() -> {
            for (int list : lists) {
                if (((RecyclerView) activity.findViewById(list)).getChildCount() == 0) {
                    return false;
                }
            }
            return true;
        });
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        int[] tabs = {R.id.action_sub, R.id.action_view, R.id.action_coin};
        // The coin values follow from task counts: Ben's 8 tasks and Cid's 7 at 10 coins each, on
        // top of the 100 a new user holds, give 180 and 170.
        String[][] expected = {{"Ben 5", "Cid 3"}, {"Cid 4", "Ben 3"}, {"Ben 180", "Cid 170"}};
        // Walking from the coin tab back to subscribers makes every selection change the page,
        // because the pager starts on page 0.
        for (int i = 2; i >= 0; i--) {
            navigation.setSelectedItemId(tabs[i]);
            Host.await(() -> true);
            assertEquals(i, pager.getCurrentItem());
            List<String> rows = rows(activity.findViewById(lists[i]));
            // Only relative order is checked, because the server also holds users from other tests
            // who may rank in between.
            int first = rows.indexOf(expected[i][0]);
            assertTrue(rows.toString(), first >= 0 && rows.indexOf(expected[i][1]) > first);
        }
    }

    /** The rows shown as "name value", checked to be ranked 1, 2, ... with values highest first. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals(String.valueOf(i + 1), text(row, R.id.position_tv));
            String value = text(row, R.id.total_task_tv);
            // The previous row's value is recovered by stripping everything up to its last space,
            // so Ben 180 gives 180; the first row has no predecessor to compare with.
            assertTrue(i == 0 || Long.parseLong(value) <= Long.parseLong(rows.get(i - 1).replaceAll(".* ", "")));
            rows.add(text(row, R.id.user_name_tv) + " " + value);
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
