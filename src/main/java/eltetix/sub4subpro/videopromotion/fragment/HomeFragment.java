/*
 * Lists the user's campaigns page by page from the server, and lets the user start a new campaign
 * or delete an existing one. onResume resets paging and asks for the first page; the JSON reply
 * goes through setData to setArraylist, which turns each entry into a CampaignListBean in the
 * shared static mList and attaches or refreshes HomeFragAdapter. The scroll listener set up in
 * setUpView asks for later pages by moving start forward by limit, and loadData moves it back on
 * error. The click and isPageLoad fields are shared among these methods: click tells a first page
 * from an appended one, and isPageLoad gates further paging.
 */
package eltetix.sub4subpro.videopromotion.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.squareup.picasso.Picasso;

import eltetix.sub4subpro.videopromotion.Bean.CampaignListBean;
import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.WebClient;
import eltetix.sub4subpro.videopromotion.activity.GetSubscriberFirstActivity;
import eltetix.sub4subpro.videopromotion.activity.GetViewsFirstActivity;
import eltetix.sub4subpro.videopromotion.activity.ListHomeDetail;
import eltetix.sub4subpro.videopromotion.helper.AppGlobal;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.EndlessRecyclerViewScrollListener;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;
import eltetix.sub4subpro.videopromotion.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    private final static String TAG = "HomeFragment";
    private LinearLayout fab;
    private SharedPreferencesApp mPref;
    private RecyclerView mRecyleView;
    private int mItem = 0;
    private LinearLayoutManager linearLayoutManager;
    /**
     * isPageLoad is false only while the first page is pending; it must be true before a scroll
     * can ask for another page.
     */
    private boolean isPageLoad = true, isLoadMore = false;
    /**
     * Number of rows left below the last visible one at which the next page is requested.
     */
    private int visibleThreshold = 2;
    private EndlessRecyclerViewScrollListener scrollListener;
    private HomeFragAdapter mAdapter;
    /**
     * 0 while the first page loads, so setArraylist creates the adapter; 1 for appended pages, so
     * the existing adapter is only notified.
     */
    private int click = 0;
    /**
     * Static, so every instance of this fragment shares it; onResume replaces it with a fresh list
     * and the adapter made for the first page takes that new list.
     */
    public static List<Object> mList = new ArrayList<>();
    private int last_size = 0;
    /**
     * Offset of the page last asked for, sent as the START body parameter; it moves in steps of
     * limit, e.g. 0, 20, 40.
     */
    private int start = 0;
    private int limit = 20;
    private RadioGroup group;
    private RadioButton mGetSubscriber, mGetViews;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPref = new SharedPreferencesApp(getActivity());


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);

        setUpView(v);
        fab.setOnClickListener(v1 -> {

            int coins = 0;
            // An empty stored coin value counts as 0; any other value must be a plain integer or
            // parseInt throws.
            if (!(mPref.getPreferences(Constants.UserInfo.COIN, "")).equalsIgnoreCase("")) {
                coins = Integer.parseInt(mPref.getPreferences(Constants.UserInfo.COIN, ""));
            }
            // Fewer than 50 coins only shows a toast, e.g. 49 is refused and 50 opens the campaign
            // dialog.
            if (coins < 50) {
                Toast.makeText(v1.getContext(), getResources().getString(R.string.minimum_champaign), Toast.LENGTH_SHORT).show();
            } else {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so only OK or Cancel can close the dialog.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_campaign);

                TextView mTvOK = dialog.findViewById(R.id.tv_ok);
                TextView mTVCancel = dialog.findViewById(R.id.tv_cancle);

                group = dialog.findViewById(R.id.radiogroup);
                mGetSubscriber = dialog.findViewById(R.id.radio_subscriber);
                mGetViews = dialog.findViewById(R.id.radio_view);


                mTvOK.setOnClickListener(v2 -> {
                    dialog.dismiss();
                    // Only a checked subscriber option leads to the subscriber flow; the views
                    // option, or nothing checked at all, leads to the views flow.
                    if (group.getCheckedRadioButtonId() == mGetSubscriber.getId()) {

                        // The click can arrive after the fragment has been detached, and starting
                        // an activity then would have no host, so it is skipped.
                        if (getActivity() != null) {

                            Intent intent = new Intent(getActivity(), GetSubscriberFirstActivity.class);
                            startActivity(intent);

                        }
                    } else {

                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), GetViewsFirstActivity.class);

                            startActivity(intent);
                        }
                    }
                });

                mTVCancel.setOnClickListener(v2 -> {
                    dialog.dismiss();
                });
                dialog.show();
            }
        });
        return v;
    }

    private void setUpView(View v) {
        fab = v.findViewById(R.id.fab);
        mRecyleView = v.findViewById(R.id.campaign_list_recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyleView.setLayoutManager(linearLayoutManager);

        // Clears whatever list the static field holds at this moment, before onResume later swaps
        // in a new one.
        if (mList != null)
            mList.clear();

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Example: 20 rows loaded with row 18 the last one visible gives 20 <= 18 + 2, so
                // the next page is requested and start goes from 0 to 20.
                if (isPageLoad && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
                    click = 1;
                    isPageLoad = true;
                    start = start + limit;
                    loadData(start);
                }
            }
        };
        mRecyleView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    private void loadData(final int start) {

        // The blocking progress dialog is shown only for the first page from onResume; pages
        // loaded by scrolling come without it.
        if (!isPageLoad) {
            AppGlobal.showProgressDialog(getActivity());
        }

        // If the server address or the endpoint path is missing or empty, Constants.getAll is
        // asked to set them up again before the URL is built.
        if (WebClient.SERVER_URL == null || Constants.Url.GET_CAMPAIGN_LIST == null || WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.GET_CAMPAIGN_LIST.equalsIgnoreCase("")) {
            Constants.getAll(mRecyleView.getContext());
        }

        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.GET_CAMPAIGN_LIST)
                .addHeaders(Constants.Params.AUTHORIZATION, "" + mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                .addBodyParameter(Constants.Params.USER_ID, "" + mPref.getPreferences(Constants.UserInfo.ID, ""))
                .addBodyParameter(Constants.Params.START, String.valueOf(start))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        AppGlobal.hideProgressDialog(getActivity());

                        // A reply with no body hides the list; otherwise setData decides what to
                        // show.
                        if (response != null) {
                            mRecyleView.setVisibility(View.VISIBLE);
                            setData(response);
                        } else {
                            mRecyleView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(getActivity());

                        // When the device is offline, paging is re-enabled so a later scroll can
                        // retry, even if the first page never loaded.
                        if (!Utility.isConnectivityAvailable(getActivity())) {
                            isPageLoad = true;
                        }
                        // A later scroll asks for the failed page again.
                        if (start > 0) HomeFragment.this.start = start - limit;
                        // Tells the scroll listener that this page did not arrive.
                        scrollListener.loadFailed();
                    }
                });
    }

    private void setData(JSONObject jsonObject) {

        try {
            last_size = mList.size();
            JSONArray jarray = jsonObject.getJSONArray("ResultData");
            // On the first page an empty ResultData hides the list; on later pages an empty array
            // adds nothing and leaves the list as it is.
            if (click == 0) {
                if (jarray.length() > 0) {
                    setArraylist(jarray);
                    mRecyleView.setVisibility(View.VISIBLE);
                } else {
                    mRecyleView.setVisibility(View.GONE);
                }
            } else {
                setArraylist(jarray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setArraylist(JSONArray jarray) {

        try {

            // Each entry must have every key read below, since getString throws on a missing key;
            // the catch below then stops the loop, and entries added before the bad one stay in
            // the list.
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                CampaignListBean bean = new CampaignListBean();

                bean.setCampaignId(object.getString("campaign_id"));
                bean.setUserId(object.getString("user_id"));
                bean.setCampaignTitle(object.getString("campaign_title"));
                bean.setCampaignUrl(object.getString("campaign_url"));
                bean.setCampaignImageUrl(object.getString("campaign_image"));
                bean.setCampaignPrice(object.getString("campaign_price"));
                bean.setCampaignCount(object.getString("campaign_count"));
                bean.setCampaignCompletedCount(object.getString("campaign_complete_count"));
                bean.setCampaignType(object.getString("campaign_type"));
                bean.setCampaignIsTop(object.getString("is_top"));
                bean.setCampaignIsActive(object.getString("campaign_isactive"));
                bean.setCampaignUpdated(object.getString("campaign_updated"));
                bean.setCampaignCreated(object.getString("campaign_created"));
                mList.add(bean);

                // Paging is only re-enabled once at least one entry has been parsed, so a first
                // page with no entries leaves further scrolling without any load.
                isPageLoad = true;
                AppGlobal.hideProgressDialog(getActivity());
                // On the first page a new adapter over the shared list is attached, which shows
                // the new rows; on later pages the existing adapter is told the data changed.
                if (click == 0) {
                    mAdapter = new HomeFragAdapter(mList, getActivity());
                    mRecyleView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume starts from scratch: offset 0, first-page mode, a new list and the progress
        // dialog, so returning to this screen always reloads page one.
        start = 0;
        click = 0;
        mList = new ArrayList<>();
        isPageLoad = false;
        loadData(start);
    }

    /**
     * Binds CampaignListBean entries only; onCreateViewHolder returns null for any other view
     * type, so the list must hold nothing but beans.
     */
    public class HomeFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> mRecycleList;
        private static final int ITEM = 0;
        private Context context;

        public HomeFragAdapter(List<Object> list, Context context) {
            this.mRecycleList = list;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder viewHolder = null;

            switch (viewType) {
                case ITEM:
                    View v1 = inflater.inflate(R.layout.item_home_frag, parent, false);
                    viewHolder = new ItemViewHolder(v1);
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            switch (getItemViewType(position)) {
                case ITEM:
                    final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                    final CampaignListBean bean = (CampaignListBean) mRecycleList.get(position);

                    itemViewHolder.mTitleCampaign.setText(bean.getCampaignTitle());
                    itemViewHolder.mIdCampaign.setText(bean.getCampaignUrl());

                    // Completed and total counts arrive as strings and are parsed here; a value
                    // that is not an integer throws while binding the row.
                    itemViewHolder.mProgressBar.setMax(Integer.parseInt(bean.getCampaignCount()));
                    itemViewHolder.mProgressBar.setProgress(Integer.parseInt(bean.getCampaignCompletedCount()));
                    // Shows progress as completed over total, e.g. "7/10".
                    itemViewHolder.mCampaignCount.setText(bean.getCampaignCompletedCount() + "/" + bean.getCampaignCount());
                    // Only a type equal to Constants.Params.SUBSCRIBER gets the subscriber label;
                    // every other value is shown as views.
                    if (bean.getCampaignType().equals(Constants.Params.SUBSCRIBER)) {
                        itemViewHolder.mCampaignType.setText(context.getResources().getString(R.string.home_subscriber));
                    } else
                        itemViewHolder.mCampaignType.setText(context.getResources().getString(R.string.home_views));

                    // A campaign counts as done once completed reaches or passes the total, e.g.
                    // 10/10 or 12/10 show the done icon and 9/10 shows the in-progress one.
                    if (Integer.parseInt(bean.getCampaignCompletedCount()) >= Integer.parseInt(bean.getCampaignCount())) {

                        Picasso.get().load(R.drawable.icon_right_round)
                                .placeholder(R.drawable.icon_right_round)
                                .into(itemViewHolder.mImageProgress);
                    } else {
                        Picasso.get().load(R.drawable.icon_process)
                                .placeholder(R.drawable.icon_process)
                                .into(itemViewHolder.mImageProgress);
                    }

                    Picasso.get().load(bean.getCampaignImageUrl())
                            .placeholder(R.drawable.image_placeholder)
                            .into(itemViewHolder.mImage);

                    // The click handler reads the list at the position captured during binding, so
                    // it stays correct only while the list has not changed since.
                    itemViewHolder.mLinearClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                Intent intent = new Intent(context, ListHomeDetail.class);
                                // The bean is handed to the detail screen as an intent extra.
                                intent.putExtra("bean", (CampaignListBean) mRecycleList.get(position));
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    itemViewHolder.mImgMoreOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Asks for confirmation first; only the positive button sends the
                            // delete request.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                            alertDialogBuilder
                                    .setMessage(getString(R.string.sure_to_remove_campaign) + "\n\nPlease Take note that, If you delete this campaign, You will not get remaining coins back. So please wait until this campaign is complete.")
                                    .setTitle(getString(R.string.action_delete))
                                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            deleteCampaign(bean);
                                        }
                                    }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    });

                    break;
            }
        }

        /**
         * Posts the campaign ID with the user's auth header and ID, and shows a blocking progress
         * dialog until the reply arrives.
         */
        private void deleteCampaign(CampaignListBean bean) {

            AppGlobal.showProgressDialog(getActivity());
            if (WebClient.SERVER_URL == null || Constants.Url.DELETE_CAMPAIGN == null || WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.DELETE_CAMPAIGN.equalsIgnoreCase("")) {
                Constants.getAll(mRecyleView.getContext());
            }

            AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.DELETE_CAMPAIGN)
                    .addHeaders(Constants.Params.AUTHORIZATION, "" + mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                    .addBodyParameter(Constants.Params.USER_ID, "" + mPref.getPreferences(Constants.UserInfo.ID, ""))
                    .addBodyParameter(Constants.Params.CAMPAIGN_ID, "" + bean.getCampaignId())
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            AppGlobal.hideProgressDialog(getActivity());
                            try {
                                // A readable reply shows the server's ResponseMsg and calls
                                // onResume directly, which resets paging and reloads the list from
                                // the first page.
                                Toast.makeText(context, response.getString("ResponseMsg"), Toast.LENGTH_SHORT).show();
                                onResume();

                            } catch (JSONException error) {
                                error.printStackTrace();

                                // If ResponseMsg is missing, a fixed success message is shown
                                // instead and the list is not reloaded.
                                Toast.makeText(context, getResources().getString(R.string.report_successful), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            // A failed request only hides the progress dialog; the list stays as
                            // it was and nothing is shown to the user.
                            AppGlobal.hideProgressDialog(getActivity());
                        }
                    });
        }

        @Override
        public int getItemCount() {
            return mRecycleList.size();
        }

        @Override
        public int getItemViewType(int position) {

            // Beans map to ITEM; anything else gets -1, which onCreateViewHolder has no branch
            // for.
            if (mRecycleList.get(position) instanceof CampaignListBean) {
                return ITEM;
            }
            return -1;
        }

        private class NativeAdViewHolder extends RecyclerView.ViewHolder {

            NativeAdViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding only sets their
         * contents; the view with id campaign_id shows the campaign URL.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            ImageView mImage, mImageProgress, mImgMoreOption;
            TextView mTitleCampaign, mIdCampaign, mCampaignCount, mCampaignType;
            ProgressBar mProgressBar;
            LinearLayout mLinearClick;

            ItemViewHolder(View view) {
                super(view);
                mImage = view.findViewById(R.id.img_campaign);
                mImageProgress = view.findViewById(R.id.img_progress);
                mImgMoreOption = view.findViewById(R.id.img_more_option);
                mTitleCampaign = view.findViewById(R.id.campaign_title);
                mIdCampaign = view.findViewById(R.id.campaign_id);
                mCampaignCount = view.findViewById(R.id.campaign_count_tv);
                mCampaignType = view.findViewById(R.id.campaign_type_tv);
                mProgressBar = view.findViewById(R.id.progress_bar_total);
                mLinearClick = view.findViewById(R.id.linear_click);
            }
        }
    }
}
