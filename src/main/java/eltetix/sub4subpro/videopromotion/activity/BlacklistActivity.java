/*
 * Shows the signed-in user's block list, fetched from the server page by page. onCreate builds the
 * views and toolbar, then fetchData asks for the first page. The scroll listener asks for each
 * later page by moving start forward by limit. setData turns each response's ResultData rows into
 * beans, appends them to the static mList, and either builds the adapter (first page) or refreshes
 * it. The coin balance comes from preferences and is re-read in onResume; tapping it opens
 * BuyCoinActivity.
 */
package eltetix.sub4subpro.videopromotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import eltetix.sub4subpro.videopromotion.Bean.BlockListDataBean;
import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.WebClient;
import eltetix.sub4subpro.videopromotion.adapter.BlockListActAdapter;
import eltetix.sub4subpro.videopromotion.helper.AppGlobal;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.EndlessRecyclerViewScrollListener;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistActivity extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Static, so the list outlives this activity instance and is shared by every instance;
     * setUpView clears it so a new screen starts empty.
     */
    public static List<Object> mList = new ArrayList<>();
    private TextView tvToolbarTitle;
    private RecyclerView mRecycleviewBlackList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set false only by fetchData, which makes loadData show the progress dialog. setData sets it
     * true when rows arrive, and onLoadMore requests nothing while it is false.
     */
    private boolean isPageLoad = true;
    private boolean isLoadMore = false;
    private int visibleThreshold = 2;
    /**
     * 0 while the first page is loading, so setData sets a new adapter; onLoadMore sets 1, so
     * appended pages only notify the existing adapter.
     */
    private int click = 0;
    private int last_size = 0;
    private int start = 0;
    /**
     * Only start is sent to the server; limit just moves start forward, e.g. 0, then 10, then 20.
     */
    private int limit = 10;
    private BlockListActAdapter mAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayout lvCoin;
    private SharedPreferencesApp mPref;
    private TextView mUserCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        // Must come before setUpView, which reads the coin balance through mPref.
        mPref = new SharedPreferencesApp(this);
        // Runs before initToolbar because it assigns toolbar; without it setSupportActionBar would
        // get null and getSupportActionBar() would return null.
        setUpView();
        initToolbar();
        fetchData();

    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden, and the text shows in tvToolbarTitle instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.blacklist);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BlacklistActivity.this.finish();
            }
        });
    }

    private void setUpView() {
        tvToolbarTitle = findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText(R.string.blacklist);
        toolbar = findViewById(R.id.toolbar);

        mRecycleviewBlackList = findViewById(R.id.recycle_blacklist);
        linearLayoutManager = new LinearLayoutManager(BlacklistActivity.this, RecyclerView.VERTICAL, false);
        mRecycleviewBlackList.setLayoutManager(linearLayoutManager);

        if (mList != null)
            mList.clear();

        mUserCoin = findViewById(R.id.tv_total_coin);
        lvCoin = findViewById(R.id.linearAppBarCoins);
        String mPrefCoin = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(mPrefCoin);

        lvCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BlacklistActivity.this, BuyCoinActivity.class));
            }
        });

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Example: with 10 items and item 8 last visible, 10 <= 8 + 2 holds, so the page
                // at start 10 is requested.
                if (isPageLoad && totalItemCount <= ((lastVisibleItem + visibleThreshold))) {
                    click = 1;
                    isPageLoad = true;
                    // start moves forward before the request; onError moves it back if the request
                    // fails.
                    start += limit;
                    loadData(start);
                }

            }
        };
        mRecycleviewBlackList.addOnScrollListener(scrollListener);

    }

    private void fetchData() {
        click = 0;
        isPageLoad = false;
        loadData(start);
    }

    private void loadData(int start) {

        if (!isPageLoad) {
            AppGlobal.showProgressDialog(BlacklistActivity.this);
        }
        // Calls Constants.getAll before the URL is built if the server base or the endpoint path
        // is null or empty.
        if (WebClient.SERVER_URL == null || Constants.Url.GET_USER_BLOCKLIST == null || WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.GET_USER_BLOCKLIST.equalsIgnoreCase("")) {
            Constants.getAll(BlacklistActivity.this);
        }

        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.GET_USER_BLOCKLIST)
                .addHeaders(Constants.Params.AUTHORIZATION, "" + mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                .addBodyParameter(Constants.Params.USER_ID, "" + mPref.getPreferences(Constants.UserInfo.ID, ""))
                .addBodyParameter(Constants.Params.START, String.valueOf(start))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(BlacklistActivity.this);
                        if (response != null) {
                            setData(response);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Here start is the loadData parameter, the failed offset, while the field
                        // is moved one page back. For example, a failure at 20 sets the field to
                        // 10, and the next scroll adds limit to reach 20 again.
                        AppGlobal.hideProgressDialog(BlacklistActivity.this);
                        // A later scroll asks for the failed page again.
                        if (start > 0) BlacklistActivity.this.start = start - limit;
                        scrollListener.loadFailed();
                    }
                });
    }

    private void setData(JSONObject response) {
        try {
            last_size = mList.size();
            // getJSONArray throws if ResultData is absent, and a row missing any key throws from
            // getString. Rows added before that row stay, and the rest are skipped.
            JSONArray mjJsonArray = response.getJSONArray("ResultData");
            for (int i = 0; i < mjJsonArray.length(); i++) {
                JSONObject mjJsonObj = mjJsonArray.getJSONObject(i);
                BlockListDataBean blockListDataBean = new BlockListDataBean();
                blockListDataBean.setUserId(mjJsonObj.getString("user_id"));
                blockListDataBean.setUserName(mjJsonObj.getString("user_name"));
                blockListDataBean.setTotalTask(mjJsonObj.getString("total_task"));
                blockListDataBean.setUserImage(mjJsonObj.getString("user_profile"));

                mList.add(blockListDataBean);
                // An empty page leaves the flag unchanged, so after an empty first page it stays
                // false and scrolling loads nothing.
                isPageLoad = true;
                AppGlobal.hideProgressDialog(BlacklistActivity.this);
                // Example: the first page's rows see click 0 and set an adapter over the shared
                // mList. Rows from later pages call notifyDataSetChanged, which redraws the whole
                // list.
                if (click == 0) {
                    mAdapter = new BlockListActAdapter(mList, BlacklistActivity.this);
                    mRecycleviewBlackList.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }

        } catch (JSONException e) {
            // Parse errors are only printed; the progress dialog was already hidden in onResponse.
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the balance whenever the screen returns, such as after BuyCoinActivity, since a
        // purchase may have changed the stored value.
        String mPrefCoin = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(mPrefCoin);
    }

}
