/*
 * Signs a user in through Host, builds the main activity and checks the coin balance it shows. It
 * then walks the bottom navigation from the last tab to the first and checks that each selection
 * moves the ViewPager to the matching page, holding the matching fragment class. Finally, clicking
 * the balance and two options-menu items must each start the expected activity, read from
 * Robolectric's record of started intents.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eltetix.sub4subpro.videopromotion.activity.BlacklistActivity;
import eltetix.sub4subpro.videopromotion.activity.BuyCoinActivity;
import eltetix.sub4subpro.videopromotion.activity.LeaderBoardActivity;
import eltetix.sub4subpro.videopromotion.fragment.ChannelListFragment;
import eltetix.sub4subpro.videopromotion.fragment.CoinFragment;
import eltetix.sub4subpro.videopromotion.fragment.HomeFragment;
import eltetix.sub4subpro.videopromotion.fragment.ViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The four tabs, the balance that opens BuyCoinActivity, leaderboards and blacklist. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {

    @Test
    public void tabsBalanceAndMenusOpenTheirScreens() throws Exception {
        Host.start();
        Host.signIn("g-main", "Maya");
        MainNewActivity activity = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        Host.await(() -> true);
        // A newly signed-in user holds 100 coins, the same value SignInJobTest finds in UserCoin.
        assertEquals("100", ((TextView) activity.findViewById(R.id.tv_total_coin)).getText().toString());

        ViewPager pager = activity.findViewById(R.id.viewPager);
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        int[] tabs = {R.id.nav_home, R.id.nav_channel, R.id.nav_view, R.id.nav_coin};
        Class<?>[] fragments = {HomeFragment.class, ChannelListFragment.class, ViewFragment.class, CoinFragment.class};
        // Counting down from index 3 makes every selection differ from the one before it, so each
        // step is a real change of tab.
        for (int i = 3; i >= 0; i--) {
            navigation.setSelectedItemId(tabs[i]);
            Host.await(() -> true);
            assertEquals(i, pager.getCurrentItem());
            // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position,
            // so this finds the fragment the pager actually created for page i.
            assertEquals(fragments[i], activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i).getClass());
        }

        activity.findViewById(R.id.linearAppBarCoins).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // activity started by the click just before it.
        assertEquals(BuyCoinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_leaderboard);
        assertEquals(LeaderBoardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_blacklist);
        assertEquals(BlacklistActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
