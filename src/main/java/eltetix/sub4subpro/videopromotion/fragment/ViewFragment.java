/*
 * Shows a paged list of campaigns fetched from the server and opens a detail screen for a tapped
 * row. onResume calls fetchData, which resets the offset and posts a request for the first page.
 * setData parses each reply into ViewListBean rows, appends them to the static mListView and hands
 * that list to the adapter. Scrolling near the end makes the endless listener raise start by limit
 * and post for the next page, and a failed request rolls start back. isPageLoad gates both the
 * progress dialog and further paging, while click decides whether setData attaches a new adapter
 * or refreshes the current one.
 */
package eltetix.sub4subpro.videopromotion.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import eltetix.sub4subpro.videopromotion.Bean.ViewListBean;
import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.WebClient;
import eltetix.sub4subpro.videopromotion.activity.ListViewDetail;
import eltetix.sub4subpro.videopromotion.adapter.ViewFragAdapter;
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

public class ViewFragment extends Fragment {

    /*********************     Initialization      **********************/
    private static final String TAG = "ViewFragment";

    private RecyclerView mRecyleView;

    private ViewFragAdapter mAdapter;

    private EndlessRecyclerViewScrollListener scrollListener;

    private LinearLayoutManager linearLayoutManager;

    private SharedPreferencesApp mPref;

    /**
     * Public and static, so one list outlives each fragment instance and is shared by all of them;
     * onCreateView clears it and a first-page reply replaces it.
     */
    public static List<Object> mListView = new ArrayList<>();

    private int mItem = 0;

    /**
     * isPageLoad false means the first page is still loading: loadData then shows a progress
     * dialog and onLoadMore ignores scrolling. setData sets it back to true.
     */
    private boolean isPageLoad = true, isLoadMore = false;

    /**
     * Number of rows from the end at which the next page is requested.
     */
    private int visibleThreshold = 5;

    /**
     * 0 while the first page loads, so setData attaches a fresh adapter; 1 once paging starts, so
     * setData only refreshes the adapter.
     */
    private int click = 0;

    /**
     * Holds the server's total_count from the latest parsed reply.
     */
    public static String Total_Count = "0";

    private int last_size = 0;

    private int start = 0;

    /**
     * Page size: each load-more raises start by 20, so requests go out for offsets 0, 20, 40 and
     * so on.
     */
    private int limit = 20;

    String stOneAd="";

    /*********************     Override Methods       **********************/

    public View onCreateView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view, container, false);
        mPref = new SharedPreferencesApp(getActivity());

        if (mListView != null) {
            mListView.clear();
        }

        // Initializing RecyclerView //
        mRecyleView = view.findViewById(R.id.view_list_recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyleView.setLayoutManager(linearLayoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // With 20 rows loaded and a threshold of 5, the next page is requested once the
                // last visible position reaches 15, since 20 <= 15 + 5.
                if (isPageLoad && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    click = 1;
                    isPageLoad = true;
                    // The field start is advanced before the call, and onError undoes this step if
                    // the request fails.
                    start = start + limit;
                    loadData(start);
                }
            }
        };
        mRecyleView.addOnScrollListener(scrollListener);
        mRecyleView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), mRecyleView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {
                            // Only ViewListBean rows open the detail screen, with the bean and its
                            // list position passed as Intent extras. Any exception is printed and
                            // the tap is ignored.
                            if (mListView.get(position) instanceof ViewListBean) {
                                Intent it = new Intent(getActivity(), ListViewDetail.class);
                                it.putExtra("bean", (ViewListBean) mListView.get(position));
                                it.putExtra("position", position);
                                startActivity(it);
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
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the list from offset 0.
        fetchData();
    }

    private void fetchData() {
        click = 0;
        // Setting isPageLoad to false makes loadData show the progress dialog and blocks load-more
        // until setData finishes.
        isPageLoad = false;
        start = 0;
        loadData(0);
    }

    /**
     * The parameter start shadows the field, so the callbacks below see the offset this request
     * asked for even if the field changes meanwhile.
     */
    public void loadData(final int start) {

        if (!isPageLoad)
            AppGlobal.showProgressDialog(getActivity());
        // If the server URL or the endpoint path is null or empty, Constants.getAll is called with
        // the view's context before the URL is built.
        if (WebClient.SERVER_URL == null || Constants.Url.VIEW_LIST == null
                || WebClient.SERVER_URL.equalsIgnoreCase("")
                || Constants.Url.VIEW_LIST.equalsIgnoreCase("")) {
            Constants.getAll(mRecyleView.getContext());
        }
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.VIEW_LIST)
                .addHeaders(Constants.Params.AUTHORIZATION, "" +
                        mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                .addBodyParameter(Constants.Params.USER_ID, "" +
                        mPref.getPreferences(Constants.UserInfo.ID, ""))
                .addBodyParameter(Constants.Params.START, String.valueOf(start))
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject result) {
                AppGlobal.hideProgressDialog(getActivity());
                if (result != null) {
                    // A first-page reply gets a new list, so rows from an earlier load are not
                    // kept. setData then attaches a new adapter because click is 0.
                    if (start == 0)
                        mListView = new ArrayList<>();
                    setData(result);
                }
            }

            @Override
            public void onError(ANError anError) {
                AppGlobal.hideProgressDialog(getActivity());
                if(!Utility.isConnectivityAvailable(getActivity()))
                {
                    // Offline failures re-enable paging. When the device is online, isPageLoad
                    // keeps its value, so a failed first load leaves scrolling blocked until the
                    // next resume.
                    isPageLoad = true;
                }
                // A later scroll asks for the failed page again.
                if (start > 0) ViewFragment.this.start = start - limit;
                // With limit 20, a failure at offset 40 has just set start back to 20, so the next
                // load-more asks for 40 again. The scroll listener is then told the load failed.
                scrollListener.loadFailed();
            }
        });
    }

    private void setData(JSONObject result) {

        try {
            // A missing key throws JSONException, which is printed. Rows parsed before it stay in
            // the list, and the adapter and isPageLoad are not updated.
            Total_Count = result.getString("total_count");
            last_size = mListView.size();
            JSONArray jArray = result.getJSONArray("ResultData");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                ViewListBean bean = new ViewListBean();
                bean.setCampaignId(jObj.getString("campaign_id"));
                bean.setCampaignTitle(jObj.getString("campaign_title"));
                bean.setCampaignUrl(jObj.getString("campaign_url"));
                bean.setCampaignImageUrl(jObj.getString("campaign_image"));
                bean.setCampaignType(jObj.getString("campaign_type"));
                bean.setCampaignCreated(jObj.getString("campaign_created"));
                mListView.add(bean);
            }

            // Paging is re-enabled only after a whole page has parsed.
            isPageLoad = true;
            AppGlobal.hideProgressDialog(getActivity());
            // A new adapter is needed after a first-page reply because onResponse replaced
            // mListView, and the old adapter still holds the previous list.
            if (click == 0) {
                mAdapter = new ViewFragAdapter(mListView, getActivity());
                mRecyleView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
