/*
 * Lists the viewers of one campaign, each row showing name, email and profile image, with an
 * overflow menu whose report option sends a report about that viewer to the server. The campaign
 * id passed to the constructor goes with every report, together with the signed-in user's id and
 * auth header read from SharedPreferencesApp. A progress dialog is shown while a report is
 * pending. On a response the server's ResponseMsg is shown as a toast; on an error the dialog
 * simply closes.
 */
package eltetix.sub4subpro.videopromotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.squareup.picasso.Picasso;

import eltetix.sub4subpro.videopromotion.Bean.ViewerDetailsBean;
import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.WebClient;
import eltetix.sub4subpro.videopromotion.helper.AppGlobal;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDetailActAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> mRecycleList;
    private Context context;
    private SharedPreferencesApp mPref;
    private static final int ITEM = 0;
    /**
     * Fixed for the life of the adapter: every report sent from this list names this campaign.
     */
    private String mCampaignId;

    public HomeDetailActAdapter(List<Object> recycleList, Context context, String mCampaignId) {
        this.mRecycleList = recycleList;
        this.context = context;
        // Opened once from the constructor's context and reused by reportUser for the auth header
        // and user id.
        mPref = new SharedPreferencesApp(context);
        this.mCampaignId = mCampaignId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View vItem = inflater.inflate(R.layout.item_home_detail_act, parent, false);
                return new ItemViewHolder(vItem);

            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                final ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Both are final so the click listener below, created again at each bind, can use
                // them.
                final ViewerDetailsBean beanViewer = (ViewerDetailsBean) mRecycleList.get(position);
                itemHolder.mTitleCampaign.setText(beanViewer.getUserName());
                itemHolder.mIdCampaign.setText(beanViewer.getUserEmail());
                // getUserProfile must not be null. Picasso rejects an empty path, so an empty
                // URL sets the placeholder directly.
                if (beanViewer.getUserProfile().isEmpty()) {
                    itemHolder.mImage.setImageResource(R.drawable.image_placeholder);
                } else {
                    Picasso.get().load(beanViewer.getUserProfile())
                            .placeholder(R.drawable.image_placeholder)
                            .into(itemHolder.mImage);
                }
                // Each bind sets a new listener in place of the one from the row's previous entry,
                // so a recycled row's menu reports the viewer it now shows.
                itemHolder.mImgMoreOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //creating a popup menu
                        PopupMenu popup = new PopupMenu(itemHolder.mImgMoreOption.getContext(), v);
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Other menu items are left unhandled by returning false.
                                if (item.getItemId() != R.id.report_option) {
                                    return false;
                                }
                                // beanViewer is final so this listener reports the viewer of
                                // the row it was bound to.
                                reportUser(beanViewer);

                                return true;
                            }
                        });
                        // Adding the items after the listener is fine, because no click can arrive
                        // before show.
                        popup.inflate(R.menu.report_user);
                        //displaying the popup
                        popup.show();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Posts four values: the auth header, the reporting user's id, the reported viewer's id as
     * OPP_USER_ID and the adapter's campaign id. The "" + prefix turns each value into text, and a
     * null becomes the word "null".
     */
    private void reportUser(final ViewerDetailsBean bean) {
        AppGlobal.showProgressDialog(context);
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.REPORT_USER)
                .addHeaders(Constants.Params.AUTHORIZATION, "" + mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                .addBodyParameter(Constants.Params.USER_ID, "" + mPref.getPreferences(Constants.UserInfo.ID, ""))
                .addBodyParameter(Constants.Params.OPP_USER_ID, "" + bean.getUserId())
                .addBodyParameter(Constants.Params.CAMPAIGN_ID, "" + mCampaignId)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(context);
                        try {
                            // A reply without ResponseMsg throws JSONException, which is printed
                            // and shows no toast; the dialog is already closed just above.
                            Toast.makeText(context, response.getString("ResponseMsg"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Errors only close the dialog, and no message is shown.
                        AppGlobal.hideProgressDialog(context);
                    }
                });

    }

    @Override
    public int getItemCount() {
        return mRecycleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries that are not ViewerDetailsBean get -1, for which onCreateViewHolder returns
        // null.
        if (mRecycleList.get(position) instanceof ViewerDetailsBean)
            return ITEM;
        return -1;
    }


    /**
     * Finds the image, the overflow icon and both text views once; onBindViewHolder fills the
     * views and hooks the overflow icon at each bind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage, mImgMoreOption;
        TextView mTitleCampaign, mIdCampaign;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.img_campaign);
            mImgMoreOption = itemView.findViewById(R.id.img_more_option);
            mTitleCampaign = itemView.findViewById(R.id.campaign_title);
            mIdCampaign = itemView.findViewById(R.id.campaign_id);
        }

    }
}
