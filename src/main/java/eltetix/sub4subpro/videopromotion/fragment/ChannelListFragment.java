/*
 * Shows a paged list of channel campaigns fetched from the server and opens a detail screen when a
 * row is tapped. Each onResume calls fetchData, which asks for offset 0. Later pages come from the
 * scroll listener, which moves start forward by limit and calls loadData again. setData turns each
 * ResultData entry into a ChannelListBean in the static mListChannelList, and click decides
 * whether it builds a new adapter or only notifies the current one. On view creation, a version
 * request may raise an update dialog that cannot be cancelled.
 */
package eltetix.sub4subpro.videopromotion.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import eltetix.sub4subpro.videopromotion.Bean.ChannelListBean;
import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.WebClient;
import eltetix.sub4subpro.videopromotion.activity.ListChannelDetailWebView;
import eltetix.sub4subpro.videopromotion.adapter.ChannelFragAdapter;
import eltetix.sub4subpro.videopromotion.helper.AppGlobal;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.EndlessRecyclerViewScrollListener;
import eltetix.sub4subpro.videopromotion.utils.RecyclerItemClickListener;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;
import eltetix.sub4subpro.videopromotion.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListFragment extends Fragment {

    private static final String TAG = "ChannelListFragment";
    private LinearLayoutManager linearLayoutManager;

    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerView mRecyleView;
    /**
     * Static, so the list outlives this fragment and is shared by every instance. onCreateView
     * clears it, and a first-page response replaces it with a new list.
     */
    public static List<Object> mListChannelList = new ArrayList<>();
    private ChannelFragAdapter mAdapter;
    private SharedPreferencesApp mPref;
    private LinearLayout mListClick;

    /**
     * Load-more runs only while this is not 1.
     */
    private int mItem = 0;
    /**
     * False only from fetchData until the first page arrives, or fails while offline. While it is
     * false, loadData shows the progress dialog and onLoadMore requests nothing.
     */
    private boolean isPageLoad = true;
    private boolean isLoadMore = false;
    /**
     * Load-more fires once the end of the list is within this many rows of the last visible row.
     * For example, with 20 rows and row 15 visible, 20 <= 15 + 5 holds.
     */
    private int visibleThreshold = 5;
    //pagination for show more
    private int click = 0;
    private int last_size = 0;
    /**
     * The offset sent as START moves in steps of limit, so the pages asked for are 0, 20, 40 and
     * so on. click is 0 for a first page and 1 for load-more, and it tells setData how to show the
     * rows.
     */
    private int start = 0;
    private int limit = 20;
    String stOneAd = "";

    public ChannelListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_channellist, container, false);
        mPref = new SharedPreferencesApp(getActivity());
        if (mListChannelList != null) {
            mListChannelList.clear();
        }
        mRecyleView = rootView.findViewById(R.id.channel_list_recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyleView.setLayoutManager(linearLayoutManager);
        // The listener's own page and count arguments are ignored, and the decision is recomputed
        // from the layout manager.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (mItem != 1) {
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (isPageLoad && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        click = 1;
                        isPageLoad = true;
                        // start is advanced before the request is sent, and onError steps it back
                        // if this page fails.
                        start += limit;
                        loadData(start);
                    }
                }
            }
        };
        mRecyleView.addOnScrollListener(scrollListener);
        // A tap resolves to a position in mListChannelList. Only ChannelListBean entries open
        // ListChannelDetailWebView, with the bean and its position as extras. Any exception is
        // printed and the tap is dropped.
        mRecyleView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), mRecyleView,
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                try {

                                    if (mListChannelList.get(position) instanceof ChannelListBean) {
                                        Intent intentChannelDetailView = new Intent(getActivity(), ListChannelDetailWebView.class);
                                        intentChannelDetailView.putExtra("bean",(ChannelListBean) mListChannelList.get(position));
                                        intentChannelDetailView.putExtra("position", position);
                                        startActivity(intentChannelDetailView);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {
                            }
                        })
        );

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The version check runs once per view creation, while the channel list reloads on every
        // resume.
        loadGetAppVersion();
       setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads the list from the first page.
        fetchData();
    }

    private void fetchData() {
        // click = 0 makes setData build a fresh adapter for the new list. isPageLoad = false shows
        // the progress dialog and holds off load-more until this page arrives. Load-more goes on
        // from this first page.
        click = 0;
        isPageLoad = false;
        start = 0;
        loadData(0);
    }

    private void loadData(final int start) {
        // Only the first page shows the blocking dialog, and load-more requests run without it.
        if (!isPageLoad) {
            AppGlobal.showProgressDialog(getActivity());
        }
        // The null tests come first, so the || stops before equalsIgnoreCase is called on a null.
        // When either part is null or empty, Constants.getAll runs with the list's context before
        // the URL is joined.
        if (WebClient.SERVER_URL ==null || Constants.Url.CHANNEL_LIST ==null||
                WebClient.SERVER_URL.equalsIgnoreCase("")|| Constants.Url.CHANNEL_LIST.equalsIgnoreCase("")) {
            Constants.getAll(mRecyleView.getContext());
        }
        // The auth value and the user id come from SharedPreferencesApp, with empty-string
        // defaults. Only START is sent, so each page holds as many rows as the server returns.
        AndroidNetworking.post(WebClient.SERVER_URL+ Constants.Url.CHANNEL_LIST)
                .addHeaders(Constants.Params.AUTHORIZATION, ""+mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                .addBodyParameter(Constants.Params.USER_ID,""+mPref.getPreferences(Constants.UserInfo.ID,""))
                .addBodyParameter(Constants.Params.START, String.valueOf(start))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(getActivity());
                        if (response != null) {
                            // Here start is the request's own offset, which shadows the field. A
                            // first page gets a new list rather than being appended, so setData
                            // must bind a new adapter to it, and it does because click is 0.
                            if (start == 0) mListChannelList = new ArrayList<>();
                            setData(response);
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(getActivity());
                        // While offline, load-more is enabled again so a later scroll can retry.
                        // With a connection, isPageLoad keeps its value, which is false after a
                        // failed first page until the next fetchData.
                        if (!Utility.isConnectivityAvailable(getActivity())) {
                            isPageLoad = true;
                        }
                        // A later scroll asks for the failed page again.
                        if (start > 0) ChannelListFragment.this.start = start - limit;
                        scrollListener.loadFailed();
                    }

                });
    }

    private void setData(JSONObject response) {
        try {
            last_size = mListChannelList.size();
            // A missing ResultData array or any missing key throws JSONException. Rows parsed
            // before that point stay in the list, but isPageLoad and the adapter are not updated.
            JSONArray jArray = response.getJSONArray("ResultData");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                ChannelListBean channelListBean = new ChannelListBean();
                // Every field is read with getString, so each bean value is stored as a string.
                channelListBean.setCampaignId(jsonObject.getString("campaign_id"));
                channelListBean.setCampaignTitle(jsonObject.getString("campaign_title"));
                channelListBean.setCampaignUrl(jsonObject.getString("campaign_url"));
                channelListBean.setCampaignImageUrl(jsonObject.getString("campaign_image"));
                channelListBean.setCampaignType(jsonObject.getString("campaign_type"));
                channelListBean.setCampaignCreated(jsonObject.getString("campaign_created"));
                channelListBean.setIsSubscribe(jsonObject.getString("issubscribe"));
                mListChannelList.add(channelListBean);
            }
            isPageLoad = true;
            AppGlobal.hideProgressDialog(getActivity());
            // When click is 0, the list may be a new object, so a new adapter is bound to it. For
            // load-more, the rows were appended to the list the current adapter already holds, so
            // a notify is enough.
            if (click == 0) {
                mAdapter = new ChannelFragAdapter(mListChannelList, getActivity());
                mRecyleView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadGetAppVersion() {
        if (WebClient.SERVER_URL ==null || Constants.Url.GET_APP_VERSION ==null||
                WebClient.SERVER_URL.equalsIgnoreCase("")|| Constants.Url.GET_APP_VERSION.equalsIgnoreCase("")) {
            Constants.getAll(mRecyleView.getContext());
        }
        // Only the auth header is sent, and a failed request is ignored.
        AndroidNetworking.post(WebClient.SERVER_URL+ Constants.Url.GET_APP_VERSION)
                .addHeaders(Constants.Params.AUTHORIZATION, ""+mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The response is read further only when ResponseCode is "1". A
                            // missing key or a non-numeric version is caught and printed.
                            if (response.getString("ResponseCode").equalsIgnoreCase("1")) {
                                JSONObject resultObject = response.getJSONObject("ResultData");
                                Double currentVersion = Double.parseDouble(resultObject.getString("version"));
                                Double newVersion = Double.parseDouble("1.3");
                                // The dialog shows only when the server's version is above zero
                                // and greater than 1.3. For example, "1.4" shows it, while "1.3"
                                // and "0" do not.
                                if (currentVersion > 0.0) {
                                    if (currentVersion > newVersion) {
                                        upgradeAppDialogBox();
                                    }
                                }
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                    }

                });
    }

    private void upgradeAppDialogBox() {
        // Returns without a dialog when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("A new version of FreeSUB is available, " +
                    "Please install new version for better experience.");
            // With cancelling off and only a positive button, the dialog stays until UPDATE is
            // tapped. That tap opens the market details page for this package.
            builder.setCancelable(false);
            builder.setTitle("Update The App")
                    .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
                            getActivity().startActivity(intent);
                        }
                    });
            builder.create().show();
        }
    }

}
