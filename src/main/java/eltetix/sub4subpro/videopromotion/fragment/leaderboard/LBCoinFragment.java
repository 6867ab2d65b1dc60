/*
 * Shows the coin leaderboard as a paged list of users. onViewCreated calls fetchData, which posts
 * for offset 0 with the COINS type. setData parses each reply into LBCoinListBean rows and appends
 * them to the static mList that the adapter shows. Scrolling near the end raises start by limit
 * and posts for the next page, and a failed request rolls start back. The first page is fetched
 * once each time the view is created.
 */
package eltetix.sub4subpro.videopromotion.fragment.leaderboard;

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

import eltetix.sub4subpro.videopromotion.Bean.LBCoinListBean;
import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.WebClient;
import eltetix.sub4subpro.videopromotion.adapter.LBCoinFragAdapter;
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

public class LBCoinFragment extends Fragment {

    /*********************     Initialization      **********************/
    private static final String TAG = "LBCoinFragment";

    private RecyclerView mRecyleView;

    private LBCoinFragAdapter mAdapter;

    private EndlessRecyclerViewScrollListener scrollListener;

    private LinearLayoutManager linearLayoutManager;

    private SharedPreferencesApp mPref;

    /**
     * Public and static, so the rows outlive the fragment instance. onCreateView clears it, and
     * replies only append to it.
     */
    public static List<Object> mList = new ArrayList<>();

    private int mItem = 0;

    /**
     * isPageLoad gates onLoadMore and, when false, makes loadData show a progress dialog. Every
     * assignment in this class sets it to true, so loadData never shows the dialog here.
     */
    private boolean isPageLoad = true, isLoadMore = false;

    /**
     * The next page is requested when the last visible position is within 2 rows of the end.
     */
    private int visibleThreshold = 2;

    /**
     * 0 for the first page so setData attaches an adapter; 1 once paging begins, so setData only
     * refreshes it.
     */
    private int click = 0;

    private int last_size = 0;

    private int start = 0;

    /**
     * Page size: offsets go 0, 10, 20 and so on.
     */
    private int limit = 10;

    /*********************     Override Methods       **********************/
    public View onCreateView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lb_coin, container, false);
        mPref = new SharedPreferencesApp(getActivity());

        if (mList != null) {
            mList.clear();
        }

        // Initializing RecyclerView //
        mRecyleView = view.findViewById(R.id.lb_coin_list_recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyleView.setLayoutManager(linearLayoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // With 10 rows and a threshold of 2, the next page is requested when the last
                // visible position reaches 8, since 10 <= 8 + 2.
                if (isPageLoad && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    click = 1;
                    isPageLoad = true;
                    start = start + limit;
                    loadData(start);
                }
            }
        };
        mRecyleView.addOnScrollListener(scrollListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // fetchData runs here rather than on resume, so rows are loaded once per view.
        // onCreateView has already cleared mList.
        fetchData();
    }

    private void fetchData() {
        click = 0;
        // isPageLoad is already true here, so this first load shows no progress dialog. It sends
        // the first page's offset, 0.
        isPageLoad = true;
        start = 0;
        loadData(start);
    }

    /**
     * The parameter shadows the field start, so the callbacks keep the offset this request used.
     */
    private void loadData(final int start) {
        if (!isPageLoad)
            AppGlobal.showProgressDialog(getActivity());
        if (WebClient.SERVER_URL == null || Constants.Url.GET_LEADERBOARD == null
                || WebClient.SERVER_URL.equalsIgnoreCase("")
                || Constants.Url.GET_LEADERBOARD.equalsIgnoreCase("")) {
            Constants.getAll(mRecyleView.getContext());
        }

        // The leaderboard endpoint takes a TYPE parameter. This request sends COINS together with
        // the user id, the auth header and the page offset.
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.GET_LEADERBOARD)
                .addHeaders(Constants.Params.AUTHORIZATION
                        , "" + mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                .addBodyParameter(Constants.Params.USER_ID
                        , "" + mPref.getPreferences(Constants.UserInfo.ID, ""))
                .addBodyParameter(Constants.Params.TYPE, Constants.Params.COINS)
                .addBodyParameter(Constants.Params.START, String.valueOf(start))
                .setPriority(Priority.MEDIUM).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject result) {
                        AppGlobal.hideProgressDialog(getActivity());
                        if (result != null) {
                            // No reset happens at offset 0. Rows are only appended, so the list is
                            // emptied solely by onCreateView.
                            setData(result);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(getActivity());
                        // Offline failures set isPageLoad to true; online failures leave it as it
                        // was.
                        if (!Utility.isConnectivityAvailable(getActivity())) {
                            isPageLoad = true;
                        }
                        // A later scroll asks for the failed page again.
                        if (start > 0) LBCoinFragment.this.start = start - limit;
                        // With limit 10, a failure at offset 30 has just set start back to 20, so
                        // the next load-more asks for 30 again.
                        scrollListener.loadFailed();
                    }
                });
    }

    private void setData(JSONObject result) {
        try {
            last_size = mList.size();
            // A missing ResultData or row field throws JSONException, which is printed. Rows
            // parsed before it stay in mList.
            JSONArray jArray = result.getJSONArray("ResultData");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                LBCoinListBean bean = new LBCoinListBean();
                bean.setUserId(jObj.getString("user_id"));
                bean.setUserName(jObj.getString("user_name"));
                bean.setTotalCoins(jObj.getString("total_coin"));
                bean.setUserImage(jObj.getString("user_profile"));
                mList.add(bean);
                // These steps run once per row. While click is 0, a new adapter is built and
                // attached after each row, so the first page ends with the adapter made after its
                // last row. On later pages each row triggers a full refresh. An empty ResultData
                // array leaves the adapter untouched.
                isPageLoad = true;
                AppGlobal.hideProgressDialog(getActivity());
                if (click == 0) {
                    mAdapter = new LBCoinFragAdapter(mList, getActivity());
                    mRecyleView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
