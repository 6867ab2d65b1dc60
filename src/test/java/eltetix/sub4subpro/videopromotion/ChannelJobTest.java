/*
 * Works through the subscriber-campaign flow for other users' channels against the server. The
 * first test creates three one-user campaigns and opens the first with a tap on the channel list.
 * It checks the intro dialog, the loaded channel page, and the 35-second countdown that reveals
 * the buttons. It then deletes the middle campaign, so see-other must skip to the third. Subscribe
 * ends in the failure dialog with the 100-coin balance unchanged locally and on the server, and
 * see-other past the last campaign toasts and finishes. The second test checks that coming back to
 * the tab restarts paging at the first page.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eltetix.sub4subpro.videopromotion.Bean.ViewListBean;
import eltetix.sub4subpro.videopromotion.activity.ListChannelDetailWebView;
import eltetix.sub4subpro.videopromotion.fragment.ChannelListFragment;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Other users' subscriber campaigns -> channel page, open check, 35 s countdown, then
 * "see other" (a closed campaign skipped, past the last a toast and back) or "subscribe" (the
 * YouTube check, which cannot reach Google here: error dialog, nothing credited).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobTest {

    @Test
    public void countdownThenSeeOtherSkipsClosedAndSubscribeCheckFailsWithoutCredit() throws Exception {
        Host.start();
        JSONObject owner = Host.user("g-chan-owner", "Owen");
        String[] ids = {"UCq7Lm2Xc9RtVb4NpZk1Ws8A", "UCf3Hd8Kj2MnPq6Yt0Lr5Ve9", "UCb1Zx4Wc7Qe2Rt9Uy3Io6Pa"};
        String[] campaigns = new String[3];
        for (int i = 0; i < 3; i++) {
            campaigns[i] = Host.campaign(owner, "1", "Chan " + i, ids[i], 1);
        }
        Host.signIn("g-chan", "Cleo");
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_channel);
        RecyclerView list = main.findViewById(R.id.channel_list_recycle);
        Host.await(() -> list.getAdapter() != null);
        // mListChannelList is static and the server keeps campaigns from earlier tests, so the
        // three made here are found as the last three entries, not at index 0.
        int first = ChannelListFragment.mListChannelList.size() - 3;
        assertEquals("Chan 0", ((TextView) list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.campaign_title)).getText());

        // The row is opened through touch events dispatched to the list, not through performClick
        // on the row.
        Host.tapRow(list, first);
        Intent open = shadowOf(main).getNextStartedActivity();
        ListChannelDetailWebView detail = Robolectric.buildActivity(ListChannelDetailWebView.class, open).setup().get();
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.subscriber_init), shadowOf(intro).getMessage());
        WebView web = detail.findViewById(R.id.webview);
        assertEquals("https://m.youtube.com/channel/" + ids[0], shadowOf(web).getLastLoadedUrl());
        View seeOther = detail.findViewById(R.id.btn_see_other), subscribe = detail.findViewById(R.id.btn_suscribe);
        // The countdown starts only once the timer view shows; waiting for it fixes the zero point
        // for the virtual clock below.
        Host.await(() -> detail.findViewById(R.id.timersid).getVisibility() == View.VISIBLE);
        // Virtual time is used: at 34 s the buttons are still hidden, and after one more second
        // both are visible, pinning the reveal at 35 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(34));
        assertEquals(View.INVISIBLE, seeOther.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, seeOther.getVisibility());
        assertEquals(View.VISIBLE, subscribe.getVisibility());

        // the second campaign closes meanwhile: the check skips it to the third
        Host.delete(owner, campaigns[1]);
        // The open check runs on this tap, after the delete, so the page moves on to ids[2] and
        // the buttons hide again for a new countdown.
        seeOther.performClick();
        Host.await(() -> shadowOf(web).getLastLoadedUrl().endsWith(ids[2]) && seeOther.getVisibility() == View.INVISIBLE);
        // Runs the new countdown out so subscribe is shown and can be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));

        subscribe.performClick();
        // The intro dialog stays the latest one until subscribe's result dialog appears, so a
        // different instance marks that dialog's arrival.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != intro);
        assertEquals(main.getString(R.string.Subscription_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("100", new SharedPreferencesApp(detail).getPreferences("UserCoin", ""));
        // Logging in again with the same Google id returns Cleo's existing record, so this reads
        // her server balance; both balances stay at the 100 a new user starts with.
        assertEquals("100", Host.user("g-chan", "Cleo").getString("user_coin"));

        seeOther.performClick();
        // ids[2] was the last campaign, so see-other finds nothing, shows the toast and finishes
        // the screen.
        assertEquals(main.getString(R.string.no_more_channel_available), ShadowToast.getTextOfLatestToast());
        assertEquals(true, detail.isFinishing());
    }

    @Test
    public void listShownAgainPagesOnFromItsFirstPage() throws Exception {
        Host.start();
        JSONObject owner = Host.user("g-chan-pager", "Pia");
        String[] campaigns = Host.campaigns(owner, "1", "Page", 21);
        Host.signIn("g-chan-pages", "Rex");
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.nav_channel);
        RecyclerView list = main.findViewById(R.id.channel_list_recycle);
        Host.await(() -> list.getAdapter() != null);
        // Scrolling to row 19 reaches the end of a 20-row first page and triggers the next page
        // load, which grows the list past 20.
        list.scrollToPosition(19);
        Host.await(() -> ChannelListFragment.mListChannelList.size() > 20);
        // Keeps the id of the second page's first row for comparison after the reload.
        String row20 = ((ViewListBean) ChannelListFragment.mListChannelList.get(20)).getCampaignId();
        list.scrollToPosition(20); // the new row seen
        Host.await(() -> true);

        // Leaving and re-entering the tab reloads the list; waiting for exactly 20 rows shows it
        // restarted at the first page.
        navigation.setSelectedItemId(R.id.nav_view);
        navigation.setSelectedItemId(R.id.nav_channel);
        Host.await(() -> ChannelListFragment.mListChannelList.size() == 20);
        list.scrollToPosition(0);
        Host.await(() -> true);
        list.scrollToPosition(19);
        Host.await(() -> ChannelListFragment.mListChannelList.size() > 20);
        // The second page fetched after the reload starts with the same campaign, so the page
        // offset was reset together with the list, and no row is skipped or repeated.
        assertEquals(row20, ((ViewListBean) ChannelListFragment.mListChannelList.get(20)).getCampaignId());
        // Removes the 21 campaigns so that later tests' channel lists do not contain them.
        Host.delete(owner, campaigns);
    }
}
