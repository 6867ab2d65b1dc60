/*
 * Checks ListHomeDetail as opened from the first row of the main screen's campaign list. Campaigns
 * and completions are created over HTTP, as other users, before the owner signs in, so the screen
 * has to load them from the server. openDetail then waits until the viewer list holds the expected
 * number of rows. One test compares dates, progress, counts and viewer names for a finished
 * campaign. The other reports the only viewer through the row's popup menu, then checks the
 * server's block list and that viewer's view list.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltetix.sub4subpro.videopromotion.activity.ListHomeDetail;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A campaign's detail from its row, and reporting a user who did it. */
@RunWith(RobolectricTestRunner.class)
public class CampaignDetailJobTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server or reuses it, and points the app at it before each test.
        Host.start();
    }

    /** Opens the detail of the signed-in user's newest campaign from its row; waits for its users. */
    private static View openDetail(int users) {
        // Row 0 must be the campaign under test; its linear_click view is tapped, and the detail
        // activity is built by hand from the intent the main screen started.
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.campaign_list_recycle);
        Host.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.linear_click).performClick();
        Activity detail = Robolectric.buildActivity(ListHomeDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView viewers = detail.findViewById(R.id.recycle_viewers);
        // Waiting for an exact count, rather than for any child, keeps the checks from reading
        // viewers before the whole list is bound.
        Host.await(() -> viewers.getChildCount() == users);
        return detail.getWindow().getDecorView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Renders a server timestamp the way the detail screen is expected to. It is parsed as UTC,
     * then formatted in the JVM's default zone with a 12-hour clock and no am/pm. With a UTC
     * default zone, a server time of 14:05:00 shows as 02:05, followed by the day, the English
     * short month and the year.
     */
    private static String shown(String serverDate) throws Exception {
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new SimpleDateFormat("hh:mm dd MMM yyyy", Locale.ENGLISH).format(server.parse(serverDate));
    }

    @Test
    public void finishedCampaignShowsDatesProgressAndItsUsers() throws Exception {
        JSONObject owner = Host.user("g-owner", "Olga");
        String id = Host.campaign(owner, "1", "Olga's channel", "UCb1Zx4Wc7Qe2Rt9Uy3Io6Pa", 2);
        Host.complete(Host.user("g-fan1", "Fay"), id);
        Host.complete(Host.user("g-fan2", "Finn"), id);
        // Reads the owner's newest campaign row back from the server, so the expected dates are
        // exactly the ones the app will receive.
        JSONObject row = Host.post("campaign_list", owner.getString("user_auth"), "user_id", owner.getString("user_id"), "start", "0")
                .getJSONArray("ResultData").getJSONObject(0);
        Host.signIn("g-owner", "Olga");

        View detail = openDetail(2);
        assertEquals(shown(row.getString("campaign_created")), text(detail, R.id.created_date_tv));
        // A count of 2 with both users completed makes the campaign Finished, so a finished date
        // is shown and the progress bar reaches 2.
        assertEquals("Finished", text(detail, R.id.campaign_progress_tv));
        assertEquals(shown(row.getString("campaign_updated")), text(detail, R.id.finished_date_tv));
        assertEquals(2, ((ProgressBar) detail.findViewById(R.id.progress_bar_total)).getProgress());
        assertEquals("2", text(detail, R.id.campaign_completed_count_tv));
        assertEquals("2", text(detail, R.id.campaign_total_count_tv));
        assertEquals("Subscribers", text(detail, R.id.campaign_type_tv));
        RecyclerView viewers = detail.findViewById(R.id.recycle_viewers);
        assertEquals("Fay", text(viewers.getChildAt(0), R.id.campaign_title));
        assertEquals("Finn", text(viewers.getChildAt(1), R.id.campaign_title));
    }

    @Test
    public void reportPutsTheUserOnTheBlacklist() throws Exception {
        JSONObject owner = Host.user("g-reporter", "Rita");
        JSONObject viewer = Host.user("g-reported", "Rex");
        // This open campaign gets no completions; Rex's view list coming back empty after the
        // report shows the block hides it from him.
        Host.campaign(owner, "2", "Rita's other video", "Rk7vNb3Yc9e", 3);
        // Created after the other campaign, so it is the newest and becomes row 0, the row
        // openDetail taps.
        Host.complete(viewer, Host.campaign(owner, "2", "Rita's video", "Qm4tXw8Lp2z", 3));
        Host.signIn("g-reporter", "Rita");

        View detail = openDetail(1);
        assertEquals("In progress", text(detail, R.id.campaign_progress_tv));
        RecyclerView viewers = detail.findViewById(R.id.recycle_viewers);
        viewers.getChildAt(0).findViewById(R.id.img_more_option).performClick();
        // The popup's content view is either the ListView itself or a container with the list as
        // its first child; item 0 is the report action.
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView items = popup instanceof ListView ? (ListView) popup : (ListView) popup.getChildAt(0);
        items.performItemClick(null, 0, 0);
        Host.await(() -> "User reported".equals(ShadowToast.getTextOfLatestToast()));

        JSONArray blocked = Host.post("blocklist", owner.getString("user_auth"), "user_id", owner.getString("user_id"), "start", "0")
                .getJSONArray("ResultData");
        assertEquals(viewer.getString("user_id"), blocked.getJSONObject(0).getString("user_id"));
        assertEquals(0, Host.post("view_list", viewer.getString("user_auth"), "user_id", viewer.getString("user_id"), "start", "0")
                .getJSONArray("ResultData").length());
    }
}
