/*
 * Creates many view campaigns for one owner, signs another user in and drives the watch flow on
 * Robolectric's main-looper clock, where idle advances time so the player's timer ticks without
 * real waiting. The first test opens a campaign in ListViewDetail, runs the timer with a pause,
 * checks the credited coins and steps with Next to the end of the first page. The second test
 * checks how the lists page after a failed request and when the video tab is shown again. Both
 * read ViewFragment.mListView, a static list that the lists and ListViewDetail share, and delete
 * their campaigns at the end.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.youtube.player.YouTubePlayerView;

import eltetix.sub4subpro.videopromotion.Bean.ViewListBean;
import eltetix.sub4subpro.videopromotion.activity.ListViewDetail;
import eltetix.sub4subpro.videopromotion.activity.WatchViewActivity;
import eltetix.sub4subpro.videopromotion.fragment.ViewFragment;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Other users' view campaigns (video tab, and WatchViewActivity from the coin tab) ->
 * ListViewDetail: cued video, 61 s timer while playing (paused with the video), then the coins
 * credited; Next moves on and loads the next page near the end of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchJobTest {

    /**
     * idleFor runs every main-looper task due within the span and moves Robolectric's clock, so a
     * timer posted once a second ticks that many times.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void playingRunsTimerThenCreditsAndNextLoadsMore() throws Exception {
        Host.start();
        JSONObject owner = Host.user("g-watch-owner", "Vera");
        // 22 campaigns are more than one page of 20, so a second page exists to load.
        String[] campaigns = Host.campaigns(owner, "2", "Vid", 22);
        Host.signIn("g-watch", "Walt");
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.nav_coin);
        Host.await(() -> true);
        main.findViewById(R.id.cv_watchVideo).performClick();
        Intent watch = shadowOf(main).getNextStartedActivity();
        assertEquals(WatchViewActivity.class.getName(), watch.getComponent().getClassName());
        RecyclerView watchList = Robolectric.buildActivity(WatchViewActivity.class, watch).setup().get().findViewById(R.id.view_list_recycle);
        Host.await(() -> watchList.getAdapter() != null);
        assertEquals(20, watchList.getAdapter().getItemCount());

        navigation.setSelectedItemId(R.id.nav_view);
        RecyclerView list = main.findViewById(R.id.view_list_recycle);
        Host.await(() -> list.getAdapter() != null);
        assertEquals(20, list.getAdapter().getItemCount());
        // mine is the position ListViewDetail received, the start for counting Next clicks below.
        ListViewDetail detail = Host.openVideo(main, list, "Vid 0");
        int mine = detail.getIntent().getIntExtra("position", -1);
        YouTubePlayerView player = detail.findViewById(R.id.youtube_view);
        TextView time = detail.findViewById(R.id.time_tv), coins = detail.findViewById(R.id.tv_total_coin);
        assertEquals("vid0", player.getVideoId());

        // Each click toggles play and pause: the 61 s timer runs 30 s down to 31, stays at 31
        // through 60 s of pause, then runs out.
        player.performClick();
        idle(30);
        assertEquals("31", time.getText().toString());
        player.performClick();
        idle(60);
        assertEquals("31", time.getText().toString());
        player.performClick();
        idle(32); // 31 s left; each tick lands a few ms late
        // The credit raises 100 to 110, so a watched video pays 10 coins, both shown and saved.
        Host.await(() -> coins.getText().toString().equals("110"));
        assertEquals("110", new SharedPreferencesApp(detail).getPreferences("UserCoin", ""));

        View next = detail.findViewById(R.id.btn_next);
        next.performClick();
        assertEquals("vid1", player.getVideoId());
        // Clicks Next from mine+1 up to 18, ending on row 19, the last row of the first page; with
        // mine 0 that is 1 + 18 clicks, and reaching row 19 loads the next page.
        for (int position = mine + 1; position < 19; position++) {
            next.performClick();
        }
        Host.await(() -> ViewFragment.mListView.size() > 20);
        // The player shows row 19's video, so Next stayed in step with the shared list while it
        // grew.
        assertEquals(((ViewListBean) ViewFragment.mListView.get(19)).getCampaignUrl(), player.getVideoId());
        Host.delete(owner, campaigns);
    }

    @Test
    public void listsAskAgainForAFailedPageAndPageOnFromTheFirstWhenShownAgain() throws Exception {
        Host.start();
        JSONObject owner = Host.user("g-page-owner", "Paz");
        String[] campaigns = Host.campaigns(owner, "2", "Page", 21);
        Host.signIn("g-pages", "Pat");
        RecyclerView watchList = Robolectric.buildActivity(WatchViewActivity.class).setup().get().findViewById(R.id.view_list_recycle);
        Host.await(() -> watchList.getAdapter() != null);
        // Follows the test name: the page asked for while the server fails must be asked for again
        // by the plain scroll that follows.
        Host.scrollWhileServerFails(watchList, 19);
        watchList.scrollToPosition(19);
        Host.await(() -> ViewFragment.mListView.size() > 20);
        // Keeps the id of the first row of page two, to compare with the row loaded after the tab
        // is shown again.
        String row20 = row(20);

        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        navigation.setSelectedItemId(R.id.nav_view);
        RecyclerView list = main.findViewById(R.id.view_list_recycle);
        Host.await(() -> list.getAdapter() != null);
        list.scrollToPosition(19);
        Host.await(() -> ViewFragment.mListView.size() > 20);
        list.scrollToPosition(20); // the new row seen
        Host.await(() -> true);
        // Leaving the video tab and coming back reloads from the first page, so the shared list
        // drops back to exactly 20 rows.
        navigation.setSelectedItemId(R.id.nav_coin);
        navigation.setSelectedItemId(R.id.nav_view);
        Host.await(() -> ViewFragment.mListView.size() == 20);
        Host.scrollWhileServerFails(list, 19);
        list.scrollToPosition(19);
        Host.await(() -> ViewFragment.mListView.size() > 20);
        // The same campaign at row 20 shows paging restarted from page one rather than continuing
        // after the rows already seen.
        assertEquals(row20, row(20));
        Host.delete(owner, campaigns);
    }

    private static String row(int position) {
        return ((ViewListBean) ViewFragment.mListView.get(position)).getCampaignId();
    }
}
