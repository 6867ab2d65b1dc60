/*
 * onCreate wires the toolbar, turns pager swiping off and maps each bottom navigation item to a
 * page index, then setupViewPager fills the pager. With swiping off, the navigation listener is
 * the only way to change page, and its indexes must follow the order of the addFragment calls. The
 * coin count is read from SharedPreferencesApp on each onResume, not kept in a field.
 */
package eltetix.sub4subpro.videopromotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eltetix.sub4subpro.videopromotion.activity.BaseActivity;
import eltetix.sub4subpro.videopromotion.activity.BlacklistActivity;
import eltetix.sub4subpro.videopromotion.activity.BuyCoinActivity;
import eltetix.sub4subpro.videopromotion.activity.LeaderBoardActivity;
import eltetix.sub4subpro.videopromotion.adapter.ViewPagerAdapter;
import eltetix.sub4subpro.videopromotion.fragment.ChannelListFragment;
import eltetix.sub4subpro.videopromotion.fragment.CoinFragment;
import eltetix.sub4subpro.videopromotion.fragment.HomeFragment;
import eltetix.sub4subpro.videopromotion.fragment.ViewFragment;
import eltetix.sub4subpro.videopromotion.helper.BottomNavigationViewHelper;
import eltetix.sub4subpro.videopromotion.helper.CustomViewPager;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

/**
 * Main screen: the four tabs (my campaigns, channels, videos, coins) in a pager switched by the
 * bottom navigation, the coin balance that opens BuyCoinActivity, and the options menu that opens
 * the leaderboards and the blacklist.
 */
public class MainNewActivity extends BaseActivity {
    private CustomViewPager viewPager;
    private BottomNavigationView bottom_navigation;
    private TextView mUserCoin;
    private SharedPreferencesApp mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // Created before the views are set up because onResume, which follows onCreate, reads the
        // coin balance through it.
        mPref = new SharedPreferencesApp(this);

        // The whole linearAppBarCoins container is the click target for buying coins.
        findViewById(R.id.linearAppBarCoins).setOnClickListener(v ->
                startActivity(new Intent(MainNewActivity.this, BuyCoinActivity.class)));
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.app_name);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here, as the toolbar was just set; the title is hidden because toolbarTitle
        // already shows the app name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mUserCoin = findViewById(R.id.tv_total_coin);
        viewPager = findViewById(R.id.viewPager);
        // CustomViewPager then ignores touches, so a drag can't leave the pager and the selected
        // navigation item out of step.
        viewPager.setPagingEnabled(false);
        bottom_navigation = findViewById(R.id.bottom_navigation);
        BottomNavigationViewHelper.removeShiftMode(bottom_navigation);
        // Returning true for every item marks the tapped one as selected, even if no page matched
        // it.
        bottom_navigation.setOnNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_home) {
                // Pages 0 to 3 are HomeFragment, ChannelListFragment, ViewFragment and
                // CoinFragment in setupViewPager's order; reordering either list alone shows the
                // wrong tab.
                viewPager.setCurrentItem(0);
            } else if (itemId == R.id.nav_channel) {
                viewPager.setCurrentItem(1);
            } else if (itemId == R.id.nav_view) {
                viewPager.setCurrentItem(2);
            } else if (itemId == R.id.nav_coin) {
                viewPager.setCurrentItem(3);
            }
            return true;
        });
        setupViewPager();
    }

    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HomeFragment());
        adapter.addFragment(new ChannelListFragment());
        adapter.addFragment(new ViewFragment());
        adapter.addFragment(new CoinFragment());
        viewPager.setAdapter(adapter);
        // A limit of 3 with four pages keeps every created fragment attached, so switching tabs
        // does not rebuild them; only the shown one is resumed.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_leaderboard) {
            startActivity(new Intent(this, LeaderBoardActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_blacklist) {
            startActivity(new Intent(this, BlacklistActivity.class));
            return true;
        }
        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on return, e.g. after a campaign or a purchase changed the balance.
        mUserCoin.setText(mPref.getPreferences(Constants.UserInfo.COIN, ""));
    }
}
