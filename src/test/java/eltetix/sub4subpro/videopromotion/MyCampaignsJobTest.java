/*
 * Creates users and campaigns on the server through Host, signs one user in and checks the
 * campaign list on the main screen. It covers the rows with their counts, type and progress icon,
 * the list when there is no campaign, the 50-coin rule and the type choice behind the new-campaign
 * button, and deletion through a confirm dialog. The helper home builds the main activity and
 * waits until the list shows the expected rows, so every test calls it after signIn and after its
 * data exists on the server.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import eltetix.sub4subpro.videopromotion.activity.GetSubscriberFirstActivity;
import eltetix.sub4subpro.videopromotion.activity.GetViewsFirstActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My campaigns, a new campaign and deleting one on the main screen's first tab (HomeFragment). */
@RunWith(RobolectricTestRunner.class)
public class MyCampaignsJobTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /**
     * Waits on laid-out children rather than on the adapter count, so the rows exist as views when
     * the caller reads their text; with rows 0 it waits on visibility instead, because then there
     * are no children to count.
     */
    private static MainNewActivity home(int rows) {
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.campaign_list_recycle);
        // no campaign: the list is hidden
        Host.await(() -> rows == 0 ? list.getVisibility() == View.GONE : list.getAdapter() != null && list.getChildCount() == rows);
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads back the drawable resource the progress image was decoded from, through Robolectric's
     * shadow bitmap, so the test compares resource ids rather than pixels; the cast requires the
     * image to hold a BitmapDrawable.
     */
    private static int icon(View row) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) row.findViewById(R.id.img_progress)).getDrawable();
        return shadowOf(drawable.getBitmap()).getCreatedFromResId();
    }

    @Test
    public void listShowsEachCampaign() throws Exception {
        JSONObject me = Host.user("g-list", "Lena");
        Host.campaign(me, "1", "Lena's channel", "UCq7Lm2Xc9RtVb4NpZk1Ws8A", 5);
        String video = Host.campaign(me, "2", "Lena's video", "Qm4tXw8Lp2z", 2);
        // Two other users complete the 2-count video campaign, so it shows 2/2 and the done icon,
        // while the 5-count channel campaign nobody completed shows 0/5 and the in-progress icon.
        Host.complete(Host.user("g-list-a", "A"), video);
        Host.complete(Host.user("g-list-b", "B"), video);
        Host.signIn("g-list", "Lena");

        RecyclerView list = home(2).findViewById(R.id.campaign_list_recycle);
        // The campaign created last is at row 0, so the list runs newest first.
        View newest = list.getChildAt(0);
        View older = list.getChildAt(1);
        assertEquals("Lena's video", text(newest, R.id.campaign_title));
        assertEquals("Qm4tXw8Lp2z", text(newest, R.id.campaign_id));
        assertEquals("2/2", text(newest, R.id.campaign_count_tv));
        assertEquals("Views", text(newest, R.id.campaign_type_tv));
        assertEquals(R.drawable.icon_right_round, icon(newest));
        assertEquals("Lena's channel", text(older, R.id.campaign_title));
        assertEquals("0/5", text(older, R.id.campaign_count_tv));
        assertEquals("Subscribers", text(older, R.id.campaign_type_tv));
        assertEquals(R.drawable.icon_process, icon(older));
    }

    @Test
    public void noCampaignHidesTheList() throws Exception {
        Host.signIn("g-empty", "Emil");
        home(0);
    }

    @Test
    public void newCampaignNeedsFiftyCoinsThenOffersSubscribersOrViews() throws Exception {
        JSONObject poor = Host.user("g-poor", "Pia");
        Host.campaign(poor, "1", "Pia's channel", "UCf3Hd8Kj2MnPq6Yt0Lr5Ve9", 6);
        Host.signIn("g-poor", "Pia");
        // The toast proves Pia is below 50 coins after her 6-subscriber campaign; at 10 coins per
        // subscriber that campaign takes 60 of the starting 100.
        home(1).findViewById(R.id.fab).performClick();
        assertEquals("You need at least 50 coins to create a campaign", ShadowToast.getTextOfLatestToast());

        Host.signIn("g-rich", "Rui");
        // Rui is a fresh user with 100 coins and no campaign, hence home(0).
        MainNewActivity activity = home(0);
        activity.findViewById(R.id.fab).performClick();
        // Confirming without touching the radio buttons starts GetSubscriberFirstActivity, so
        // subscribers is the preselected choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(GetSubscriberFirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.fab).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_view)).setChecked(true);
        // Checking radio_view before OK switches the target to GetViewsFirstActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(GetViewsFirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteConfirmedRemovesTheCampaignAndReloads() throws Exception {
        JSONObject me = Host.user("g-del", "Dana");
        Host.campaign(me, "1", "Keep me", "UCb1Zx4Wc7Qe2Rt9Uy3Io6Pa", 5);
        Host.campaign(me, "2", "Delete me", "Hs2pJd6Gf1u", 5);
        Host.signIn("g-del", "Dana");
        RecyclerView list = home(2).findViewById(R.id.campaign_list_recycle);

        // Row 0 is "Delete me", the newer campaign; its more-options button opens the confirm
        // dialog whose positive button deletes it.
        list.getChildAt(0).findViewById(R.id.img_more_option).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The adapter count is awaited first because the toast and the reload follow the server's
        // answer; the child count is awaited separately because layout of the new data comes after
        // that.
        Host.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Campaign deleted", ShadowToast.getTextOfLatestToast());
        Host.await(() -> list.getChildCount() == 1);
        assertEquals("Keep me", text(list.getChildAt(0), R.id.campaign_title));
        // Asks the server directly with Dana's auth and id for the first page, so the deletion is
        // proved on the server and not only in the list.
        assertEquals(1, Host.post("campaign_list", me.getString("user_auth"), "user_id", me.getString("user_id"), "start", "0")
                .getJSONArray("ResultData").length());
    }
}
