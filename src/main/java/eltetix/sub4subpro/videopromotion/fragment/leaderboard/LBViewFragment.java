/*
 * Shows a paged leaderboard of users ranked for the views type, fetched from the server ten
 * entries at a time. onCreateView clears the shared list and attaches a scroll listener, and
 * onViewCreated then calls fetchData for the first page at offset 0. Near the end of the list, the
 * listener moves start forward by limit and calls loadData, which POSTs the offset along with the
 * stored auth token and user id. setData appends each returned entry to mList, creating the
 * adapter on the first page and refreshing it on later ones. On a network error, the offset is
 * moved back so the same page is requested again.
 */
package eltetix.sub4subpro.videopromotion.fragment.leaderboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import eltetix.sub4subpro.videopromotion.Bean.LBViewListBean;
import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.WebClient;
import eltetix.sub4subpro.videopromotion.adapter.LBViewFragAdapter;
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

public class LBViewFragment extends Fragment {
    private static final String TAG = "LBViewFragment";
    /**
     * The list is static, so every instance of this fragment shares it; the adapter holds this
     * same list, which is why appending to it and notifying is enough to show a new page.
     */
    public static List<Object> mList = new ArrayList<>();
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerView mRecyleView;
    private LBViewFragAdapter mAdapter;
    /**
     * These counters share one cycle: click is 0 for the first page and 1 after any
     * scroll-triggered load, while start is the row offset sent to the server and grows by limit
     * per page.
     */
    private int mItem = 0;
    private SharedPreferencesApp mPref;
    private boolean isPageLoad = true, isLoadMore = false;
    private int visibleThreshold = 2;
    private int click = 0;
    private int last_size = 0;
    private int start = 0;
    private int limit = 10;
    private LinearLayoutManager linearLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lb_view, container, false);

        mPref = new SharedPreferencesApp(getActivity());

        // Clearing here stops entries from an earlier view of this fragment from staying in the
        // static list before the first page arrives.
        if (mList != null) mList.clear();

        mRecyleView = view.findViewById(R.id.lb_view_list_recycle);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyleView.setLayoutManager(linearLayoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {


                int itemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Example: with 10 items loaded and the last visible position at 8, 10 <= 8 + 2
                // holds, so start goes from 0 to 10 and the next page is requested.
                if (isPageLoad && itemCount <= (lastVisibleItem + visibleThreshold)) {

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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        fetchData();
    }

    private void fetchData() {
        click = 0;
        isPageLoad = true;
        start = 0;

        loadData(start);
    }

    private void loadData(int start) {
        if(!isPageLoad){
            AppGlobal.showProgressDialog(getActivity());
        }

        // When either part of the endpoint is null or empty, Constants.getAll runs before the URL
        // is built by joining the two strings.
        if(WebClient.SERVER_URL == null || Constants.Url.GET_LEADERBOARD== null || WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.GET_LEADERBOARD.equalsIgnoreCase("")){
            Constants.getAll(mRecyleView.getContext());
        }

        // The header and user id are read from preferences on each call; prefixing with "" turns
        // the stored value into a String for the request.
        AndroidNetworking.post(WebClient.SERVER_URL+Constants.Url.GET_LEADERBOARD)
                .addHeaders(Constants.Params.AUTHORIZATION, "" + mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                .addBodyParameter(Constants.Params.USER_ID, "" + mPref.getPreferences(Constants.UserInfo.ID,""))
                .addBodyParameter(Constants.Params.TYPE, Constants.Params.VIEWS)
                .addBodyParameter(Constants.Params.START,String.valueOf(start))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null response changes nothing, so the list, adapter and offset stay as
                        // they were.
                        if (response != null) {
                            setData(response);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // In this listener, start is the loadData parameter; the field is reached
                        // through LBViewFragment.this, so a failed request at offset 20 sets the
                        // field back to 10.
                        AppGlobal.hideProgressDialog(getActivity());
                        if (!Utility.isConnectivityAvailable(getActivity())) {
                            isPageLoad = true;

                        }
                        // A later scroll asks for the failed page again.
                        if (start > 0) LBViewFragment.this.start = start - limit;
                        scrollListener.loadFailed();
                    }
                });
    }

    private void setData(JSONObject response) {

        try {
            last_size = mList.size();
            // A missing ResultData key, or a missing field in any entry, throws JSONException to
            // the catch below; entries added before the failing one stay in the list.
            JSONArray jArr = response.getJSONArray("ResultData");

            for (int i = 0; i < jArr.length(); i++) {
                JSONObject job = jArr.getJSONObject(i);
                LBViewListBean viewBean = new LBViewListBean();
                viewBean.setUserId(job.getString("user_id"));
                viewBean.setUserName(job.getString("user_name"));
                viewBean.setTotalTask(job.getString("total_task"));
                viewBean.setUserImage(job.getString("user_profile"));
                mList.add(viewBean);


                // These steps run inside the loop, once per entry, so an empty ResultData array
                // hides no dialog and, on the first page, sets no adapter.
                isPageLoad = true;
                AppGlobal.hideProgressDialog(getActivity());
                if (click == 0) {
                    mAdapter = new LBViewFragAdapter(mList, getActivity());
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
