/*
 * Shows a paged list of view campaigns from the server and opens ListViewDetail for a tapped
 * entry. The first page is requested at offset 0 from onCreate, and each later page when scrolling
 * comes within visibleThreshold rows of the end, with start moving forward by limit. Items are
 * appended to ViewFragment.mListView, a static list shared with ViewFragment that is emptied on
 * entry. The adapter is built on the first page and only notified after that. The coin balance in
 * the toolbar is read from preferences in onCreate and again in every onResume.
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

import eltetix.sub4subpro.videopromotion.Bean.ViewListBean;
import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.WebClient;
import eltetix.sub4subpro.videopromotion.adapter.ViewFragAdapter;
import eltetix.sub4subpro.videopromotion.fragment.ViewFragment;
import eltetix.sub4subpro.videopromotion.helper.AppGlobal;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.EndlessRecyclerViewScrollListener;
import eltetix.sub4subpro.videopromotion.utils.RecyclerItemClickListener;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;
import eltetix.sub4subpro.videopromotion.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchViewActivity extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView mRecyleView;
    private LinearLayoutManager linearLayoutManager;
    private ViewFragAdapter mAdapter;

    private int mItem = 0;
    private SharedPreferencesApp mPref;
    private boolean isPageLoad = true;
    private boolean isLoadMore = false;
    /**
     * Number of rows from the end of the list at which onLoadMore asks for the next page.
     */
    private int visibleThreshold = 5;
    /**
     * 0 for the first page, 1 for pages loaded by scrolling; setData uses it to choose between
     * building the adapter and notifying it.
     */
    private int click = 0;
    private LinearLayout lvCoin;
    private EndlessRecyclerViewScrollListener scrollListener;
    private TextView mUserCoin;
    private int last_size = 0;
    /**
     * Offset of the page last requested, sent as the START body parameter: 0, then 20, 40 and so
     * on.
     */
    private int start = 0;
    /**
     * Step between page offsets. The request carries only start, so the offsets line up only if
     * the server returns pages of this size.
     */
    private int limit = 20;
    String stOneAd = "";
    private static final String TAG = "WatchViewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_view);
        mPref = new SharedPreferencesApp(this);
        lvCoin = findViewById(R.id.linearAppBarCoins);
        lvCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WatchViewActivity.this, BuyCoinActivity.class));
            }
        });
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.view_videos);
        // The list is static and outlives this activity, so it is emptied first; otherwise old
        // entries would sit before page 0 and shift every tapped position.
        if (ViewFragment.mListView != null) {
            ViewFragment.mListView.clear();
        }
        setUpView();
        initToolbar();
        fetchData();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyleView.setLayoutManager(linearLayoutManager);
        // isPageLoad acts as an in-flight guard: it is set false before a page request and set
        // true again in setData or onError. Overlapping scroll callbacks
        // therefore send at most one request at a time.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Rechecks the distance to the end itself: with 20 items and the last visible row
                // at 15, 20 <= 15 + 5 holds, so the page at start 20 is requested.
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (isPageLoad && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // Marks this as a scroll page, so setData notifies the existing adapter rather
                    // than replacing it.
                    click = 1;
                    isPageLoad = false;
                    start = start + limit;
                    loadData(start);
                }
            }
        };
        mRecyleView.addOnScrollListener(scrollListener);

        mRecyleView.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyleView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The adapter shows this same shared list, so position indexes the tapped
                    // entry; any exception is swallowed and the tap does nothing.
                    if (ViewFragment.mListView.get(position) instanceof ViewListBean) {
                        Intent mIntent = new Intent(WatchViewActivity.this, ListViewDetail.class);
                        mIntent.putExtra("bean", (ViewListBean) ViewFragment.mListView.get(position));
                        mIntent.putExtra("position", position);
                        startActivity(mIntent);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


    }


    private void setUpView() {
        toolbar = findViewById(R.id.toolbar);
        mRecyleView = findViewById(R.id.view_list_recycle);
        mUserCoin = findViewById(R.id.tv_total_coin);
        // Falls back to an empty text when no coin value has been saved.
        String coin = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(coin);

    }


    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Title display is turned off above, so this title is not shown; the visible title is the
        // toolbarTitle text set in onCreate.
        toolbar.setTitle(R.string.blacklist);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the first page: click 0 makes setData build the adapter, and isPageLoad true makes
     * loadData show the progress dialog.
     */
    private void fetchData() {
        click = 0;
        isPageLoad = true;
        loadData(start);
    }

    private void loadData(int start) {
        // True only for the first page, because onLoadMore clears isPageLoad just before calling,
        // so scroll pages load without a dialog.
        if (isPageLoad) {
            AppGlobal.showProgressDialog(this);
        }
        // If the base URL or the endpoint path is null or empty, Constants.getAll is called with
        // this context before the URL is built from those same fields.
        if (WebClient.SERVER_URL == null || Constants.Url.VIEW_LIST == null || WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.VIEW_LIST.equalsIgnoreCase("")) {
            Constants.getAll(this);
        }
        // Posts the auth header from preferences plus the user id and page offset as body fields;
        // the response is handled on the listener below.
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.VIEW_LIST)
                .addHeaders(Constants.Params.AUTHORIZATION, "" + mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                .addBodyParameter(Constants.Params.USER_ID, "" + mPref.getPreferences(Constants.UserInfo.ID, ""))
                .addBodyParameter(Constants.Params.START, String.valueOf(start))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(WatchViewActivity.this);
                        if (response != null) {
                            setData(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        AppGlobal.hideProgressDialog(WatchViewActivity.this);
                        // With or without a connection, paging is reopened and start goes back, so
                        // a later scroll can retry the same offset.
                        if (Utility.isConnectivityAvailable(WatchViewActivity.this)) {
                            isPageLoad = true;
                        } else {
                            isPageLoad = true;
                        }
                        // The parameter start hides the field, hence WatchViewActivity.this. A
                        // failed request for 40 sets the field back to 20, so the next scroll asks
                        // for 40 again; a failed first page leaves it at 0.
                        if (start > 0) WatchViewActivity.this.start = start - limit;
                        scrollListener.loadFailed();
                    }
                });

    }

    /**
     * Builds one ViewListBean per ResultData entry from six string keys and appends it to the
     * shared list. A missing array or key throws JSONException, which is only printed; entries
     * added before it stay, while isPageLoad and the adapter are left as they were.
     */
    private void setData(JSONObject response) {
        try {
            ViewListBean beanList = null;
            last_size = ViewFragment.mListView.size();
            JSONArray jsonArray = response.getJSONArray("ResultData");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                beanList = new ViewListBean();
                beanList.setCampaignId(jsonObject.getString("campaign_id"));
                beanList.setCampaignTitle(jsonObject.getString("campaign_title"));
                beanList.setCampaignUrl(jsonObject.getString("campaign_url"));
                beanList.setCampaignImageUrl(jsonObject.getString("campaign_image"));
                beanList.setCampaignType(jsonObject.getString("campaign_type"));
                beanList.setCampaignCreated(jsonObject.getString("campaign_created"));
                ViewFragment.mListView.add(beanList);
            }
            // Reopens paging even for an empty ResultData page, which adds nothing but still leads
            // to a notify.
            isPageLoad = true;
            AppGlobal.hideProgressDialog(WatchViewActivity.this);
            if (click == 0) {
                mAdapter = new ViewFragAdapter(ViewFragment.mListView, WatchViewActivity.this);
                mRecyleView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Reloads the balance each time the screen returns, so a value changed while another
        // screen was on top is shown.
        super.onResume();
        String coin = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(coin);
    }

}
