/*
 * Shows one campaign passed in through the launching intent and pages through the users who
 * completed it. onCreate wires the views and toolbar, reads the campaign, fills the header from
 * it, then loads the first page. Further pages are requested by the scroll listener as the list
 * nears its end. Each page is posted with the stored auth header, user id, campaign id and an
 * offset, and the returned users are appended to the shared static list behind the adapter. The
 * offset field moves forward by limit for each scroll request and back by limit when a request
 * fails.
 */
package eltetix.sub4subpro.videopromotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.squareup.picasso.Picasso;

import eltetix.sub4subpro.videopromotion.Bean.CampaignListBean;
import eltetix.sub4subpro.videopromotion.Bean.ViewerDetailsBean;
import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.WebClient;
import eltetix.sub4subpro.videopromotion.adapter.HomeDetailActAdapter;
import eltetix.sub4subpro.videopromotion.helper.AppGlobal;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.EndlessRecyclerViewScrollListener;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListHomeDetail extends BaseActivity {

    private RecyclerView mRecycleviewViewers;
    private TextView mCampaignTypeTv, mCampaignCompletedCountTv, mCampaignProgressTv, mCampaignTotalCountTv,
            mIdTv, mTitleTv, mCreatedDateTv, mFinishedDateTv;
    private Toolbar toolbar;
    private ProgressBar mProgressBar;
    private ImageView mChannelImg, mImgProgress;
    private CampaignListBean bean;
    private LinearLayoutManager linearLayoutManager;
    private TextView mUserCoin;
    private Button mSeeOtherBtn, mSubscriberBtn;
    private int mStart = 0;
    private SharedPreferencesApp mPref;
    /**
     * Gates both the scroll listener and the progress dialog: onLoadMore only pages while it is
     * true, and loadData shows the dialog only while it is false.
     */
    private boolean isPageLoad = true;
    private boolean isLoadMore = false;
    /**
     * How many rows before the end a scroll must reach to request the next page; with 20 rows
     * loaded, the last visible position must be 18 or more.
     */
    private int visibleThreshold = 2;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Static, so it outlives this activity and is reachable as ListHomeDetail.mList from
     * elsewhere; setUpView empties it so a new screen starts without the previous campaign's
     * users.
     */
    public static List<Object> mList = new ArrayList<>();
    private HomeDetailActAdapter mAdapter;
    private LinearLayout lvCoin;
    /**
     * 0 while the first page loads, so setData binds a new adapter; 1 after any scroll request, so
     * setData only notifies the existing adapter.
     */
    private int click = 0;
    private int last_size = 0;
    /**
     * Offset sent as the start parameter, advanced by limit for each page request: 0, 20, 40 and
     * so on. limit itself is only used in this arithmetic and is never sent.
     */
    private int start = 0;
    private int limit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: mPref must exist before setUpView reads the coin balance, setUpView
        // assigns toolbar before initToolbar uses it, and bean is read before setDataFromIntent
        // and fetchData call methods on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_detail);
        mPref = new SharedPreferencesApp(this);
        setUpView();
        initToolbar();
        initIntentData();
        setDataFromIntent();
        fetchData();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The visible title comes from toolbarTitle set in setUpView, because the built-in title
        // display is turned off above.
        toolbar.setTitle(R.string.my_campaign);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setUpView() {
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.my_campaign);
        toolbar = findViewById(R.id.toolbar);
        mTitleTv = findViewById(R.id.title_tv);
        mIdTv = findViewById(R.id.id_tv);
        mCreatedDateTv = findViewById(R.id.created_date_tv);
        mFinishedDateTv = findViewById(R.id.finished_date_tv);
        mCampaignProgressTv = findViewById(R.id.campaign_progress_tv);
        mCampaignCompletedCountTv = findViewById(R.id.campaign_completed_count_tv);
        mCampaignTotalCountTv = findViewById(R.id.campaign_total_count_tv);
        mCampaignTypeTv = findViewById(R.id.campaign_type_tv);
        mChannelImg = findViewById(R.id.campaign_image);
        mImgProgress = findViewById(R.id.img_progress);
        mProgressBar = findViewById(R.id.progress_bar_total);
        mRecycleviewViewers = findViewById(R.id.recycle_viewers);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleviewViewers.setLayoutManager(linearLayoutManager);

        lvCoin = findViewById(R.id.linearAppBarCoins);
        lvCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ListHomeDetail.this,BuyCoinActivity.class));
            }
        });

        // Empties the static list that an earlier instance of this screen may have filled, before
        // the first page is appended.
        if(mList!=null){
            mList.clear();
        }
        mUserCoin = findViewById(R.id.tv_total_coin);
        // Balance stored as a string by the sign-in flow; shows empty text when nothing is stored.
        String coin = mPref.getPreferences(Constants.UserInfo.COIN, "");

        mUserCoin.setText(coin);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Worked check: 20 items loaded and row 18 visible gives 20 <= 18 + 2, so start
                // moves from 0 to 20 and the second page is requested; with row 17 visible nothing
                // happens.
                int total = linearLayoutManager.getItemCount();
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

                if(isPageLoad){

                    if (total <= (lastPosition + visibleThreshold)) {
                        // Makes setData notify the existing adapter instead of replacing it.
                        click = 1;
                        isPageLoad = true;
                        start = start + limit;

                        loadData(start);

                    }

                }

            }
        };
        mRecycleviewViewers.addOnScrollListener(scrollListener);


    }

    private void initIntentData() {
        // Required extra: setDataFromIntent and loadData call methods on bean without checking it
        // for null.
        bean = (CampaignListBean) getIntent().getSerializableExtra("bean");
    }

    private void setDataFromIntent() {

        mTitleTv.setText(bean.getCampaignTitle());
        mIdTv.setText(bean.getCampaignUrl());
        Picasso.get().load(bean.getCampaignImageUrl()).placeholder(R.drawable.image_placeholder).into(mChannelImg);

        // Timestamps arrive as UTC text in "yyyy-MM-dd HH:mm:ss" form and are shown in the
        // device's default time zone on a 12-hour clock with English month names. A parse failure
        // is only logged and leaves the created date unchanged.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = formatter.parse(bean.getCampaignCreated());
            SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm dd MMM yyyy", Locale.ENGLISH);
            mCreatedDateTv.setText(formatter1.format(date));

        } catch (Exception e) {
            Log.e("Demo", "Error : " + e.toString());
        }

        // Both counts must be decimal strings; parseInt throws for anything else, outside any try.
        // Example: 50 of 50 completed takes the finished branch and shows the last update time as
        // the finish time, while 30 of 50 shows in-progress text in both places.
        if (Integer.parseInt(bean.getCampaignCompletedCount()) >= Integer.parseInt(bean.getCampaignCount())) {
            Picasso.get().load(R.drawable.icon_right_round).placeholder(R.drawable.icon_right_round).into(mImgProgress);
            mCampaignProgressTv.setText(getResources().getString(R.string.finished));
            // A parse failure here is dropped without logging, leaving the finished date
            // unchanged.
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = formatter.parse(bean.getCampaignUpdated());
                SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm dd MMM yyyy", Locale.ENGLISH);
                mFinishedDateTv.setText(formatter1.format(date));

            } catch (Exception e) {

            }
        } else {
            Picasso.get().load(R.drawable.icon_process).placeholder(R.drawable.icon_process).into(mImgProgress);
            mCampaignProgressTv.setText(getResources().getString(R.string.inprogress));
            mFinishedDateTv.setText(getResources().getString(R.string.inprogress));
        }

        // The bar's range is the target count, so 30 of 50 fills three fifths of it.
        mProgressBar.setMax(Integer.parseInt(bean.getCampaignCount()));
        mProgressBar.setProgress(Integer.parseInt(bean.getCampaignCompletedCount()));
        mCampaignCompletedCountTv.setText(bean.getCampaignCompletedCount());
        mCampaignTotalCountTv.setText(bean.getCampaignCount());
        // Any type other than the subscriber constant, unknown ones included, is shown as views.
        if (bean.getCampaignType().equals(Constants.Params.SUBSCRIBER)) {
            mCampaignTypeTv.setText(getResources().getString(R.string.home_subscriber));
        } else {
            mCampaignTypeTv.setText(getResources().getString(R.string.home_views));
        }

    }

    private void fetchData() {
        // Puts paging into first-page mode; start is not reset here, so the first request uses
        // whatever the field holds, 0 on a fresh instance.
        click = 0;
        isPageLoad = true;
        loadData(start);
    }

    /**
     * The parameter shadows the start field, so the request and onError use the offset captured at
     * call time, and onError must name ListHomeDetail.this.start to roll the field back.
     */
    private void loadData(final int start) {

        if(!isPageLoad){
            AppGlobal.showProgressDialog(this);
        }

        // When either part of the endpoint is null or empty, Constants.getAll is invoked before
        // the address is built.
        if(WebClient.SERVER_URL == null || Constants.Url.CAMPAIGN_COMPLETED_USER == null || WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.CAMPAIGN_COMPLETED_USER.equalsIgnoreCase("")){
            Constants.getAll(this);
        }

        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.CAMPAIGN_COMPLETED_USER)

                .addHeaders(Constants.Params.AUTHORIZATION, "" + mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                .addBodyParameter(Constants.Params.USER_ID, "" + mPref.getPreferences(Constants.UserInfo.ID, ""))
                .addBodyParameter(Constants.Params.CAMPAIGN_ID, "" + bean.getCampaignId())
                .addBodyParameter(Constants.Params.START, String.valueOf(start))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject data) {

                        AppGlobal.hideProgressDialog(ListHomeDetail.this);
                        // A null body is ignored, so the list stays as it was.
                        if (data != null) {
                            setData(data);
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // Example: a failed request for offset 40 moves start back to 20, so the
                        // next scroll adds 20 again and asks for 40.
                        AppGlobal.hideProgressDialog(ListHomeDetail.this);
                        // A later scroll asks for the failed page again.
                        if (start > 0) ListHomeDetail.this.start = start - limit;
                        scrollListener.loadFailed();
                    }
                });

    }

    private void setData(JSONObject data) {

        try {

            // Only ResponseCode "1" counts as success; any other code leaves the list untouched. A
            // missing key throws JSONException, which is only printed, and entries parsed before
            // the failing one stay in the list.
            if(data.getString("ResponseCode").equals("1")){

                last_size = mList.size();


                JSONArray resultArray = data.getJSONArray("ResultData");
                for(int i=0; i < resultArray.length();i++){

                    JSONObject jsonObject = resultArray.getJSONObject(i);

                    ViewerDetailsBean vBean = new ViewerDetailsBean();

                    vBean.setUserId(jsonObject.getString("user_id"));
                    vBean.setUserName(jsonObject.getString("user_name"));
                    vBean.setUserEmail(jsonObject.getString("user_email"));
                    vBean.setUserProfile(jsonObject.getString("user_profile"));


                    // Rows are only ever appended here, so each page extends the list and a
                    // repeated offset adds its users again.
                    mList.add(vBean);

                    isPageLoad = true;
                    AppGlobal.hideProgressDialog(this);

                    // With click 0 the adapter is bound over the same list object, so later pages
                    // need only notifyDataSetChanged to appear.
                    if(click == 0){
                        mAdapter = new HomeDetailActAdapter(mList, this, bean.getCampaignId());
                        mRecycleviewViewers.setAdapter(mAdapter);
                    }else{
                        mAdapter.notifyDataSetChanged();
                    }

                }


            }

        }catch(JSONException j){
            j.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the stored balance on every resume, so a value changed in preferences while
        // another screen was in front, such as BuyCoinActivity opened from the coin bar, is shown
        // on return.
        String coin = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(coin);
    }
}
