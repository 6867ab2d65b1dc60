/*
 * Hosts three leaderboard pages in a pager driven by a bottom navigation bar and shows the user's
 * stored coin total in the app bar. A navigation tap moves the pager, and the pager's page-change
 * listener then sets the checked menu item and the title, so both paths finish in one place.
 * onCreate must run setUpView first, because initToolbar, the navigation setup and setViewpager
 * all use the fields it fills. The coin text is read from preferences on create and again on every
 * resume, so it reflects a purchase made in the coin screen opened from the app bar.
 */
package eltetix.sub4subpro.videopromotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.adapter.ViewPagerAdapter;
import eltetix.sub4subpro.videopromotion.fragment.leaderboard.LBCoinFragment;
import eltetix.sub4subpro.videopromotion.fragment.leaderboard.LBSubFragment;
import eltetix.sub4subpro.videopromotion.fragment.leaderboard.LBViewFragment;
import eltetix.sub4subpro.videopromotion.helper.BottomNavigationViewHelper;
import eltetix.sub4subpro.videopromotion.helper.CustomViewPager;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

public class LeaderBoardActivity extends BaseActivity{
    private CustomViewPager viewPager;
    private LinearLayout lvCoin;
    private BottomNavigationView bottom_navigation;
    private Toolbar toolbar;
    private TextView mUserCoin;
    private SharedPreferencesApp mPref;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);

        // Created before setUpView, which reads the coin total through it.
        mPref = new SharedPreferencesApp(this);
        lvCoin = findViewById(R.id.linearAppBarCoins);
        lvCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LeaderBoardActivity.this, BuyCoinActivity.class));
            }
        });
        setUpView();
        initToolbar();
        BottomNavigationViewHelper.removeShiftMode(bottom_navigation);
        bottom_navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.action_sub) {
                    viewPager.setCurrentItem(0);
                    setTitle(getResources().getString(R.string.lb_sub));
                } else if (itemId == R.id.action_view) {
                    viewPager.setCurrentItem(1);
                    setTitle(getResources().getString(R.string.lb_view));
                } else if (itemId == R.id.action_coin) {
                    viewPager.setCurrentItem(2);
                    setTitle(getResources().getString(R.string.lb_coin));
                }
                // Returning false keeps the bar from marking the item itself; the check state is
                // set in onPageSelected once setCurrentItem changes the page.
                return false;
            }
        });
        setViewpager();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.leaderboard);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setUpView() {
        TextView title = findViewById(R.id.toolbarTitle);
        title.setText(R.string.leaderboard);

        toolbar = findViewById(R.id.toolbar);
        bottom_navigation = findViewById(R.id.bottom_navigation);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setPagingEnabled(false);
        mUserCoin = findViewById(R.id.tv_total_coin);
        // With the empty default, the label stays blank if no coin value was ever stored.
        String strCoin = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(strCoin);
    }

    private void setViewpager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Item 0 is cleared explicitly and then the item at the page index is checked,
                // which relies on the menu order matching the page order: subscribers, views,
                // coins.
                bottom_navigation.getMenu().getItem(0).setChecked(false);
                bottom_navigation.getMenu().getItem(position).setChecked(true);

                if (position == 0) {
                    setTitle(getResources().getString(R.string.lb_sub));
                } else if (position == 1){
                    setTitle(getResources().getString(R.string.lb_view));
                }else if (position == 2){
                    setTitle(getResources().getString(R.string.lb_coin));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        setupViewPager(viewPager);
        // A limit of 3 covers all three pages, so none of them is destroyed and rebuilt when
        // switching between them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
    }

    /**
     * The order in which fragments are added fixes the page indices that the navigation handler
     * and onPageSelected rely on: 0 for subscribers, 1 for views, 2 for coins.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        LBSubFragment lbSubFragment = new LBSubFragment();
        LBViewFragment lbViewFragment = new LBViewFragment();
        LBCoinFragment lbCoinFragment = new LBCoinFragment();

        adapter.addFragment(lbSubFragment);
        adapter.addFragment(lbViewFragment);
        adapter.addFragment(lbCoinFragment);

        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the total whenever the screen returns, for example from BuyCoinActivity, which
        // the coin area opens; mUserCoin is already bound because onCreate always runs before the
        // first onResume.
        String strCoin = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(strCoin);
    }
}
