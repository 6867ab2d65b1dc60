/*
 * Binds ChannelListBean campaigns to rows showing the title, the text "Id : " followed by the
 * campaign URL, and the campaign image, which Picasso loads over a placeholder. Every position
 * reports the ITEM type, so onCreateViewHolder always inflates the channel row layout and the list
 * passed to the constructor is shown in its own order.
 */
package eltetix.sub4subpro.videopromotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import eltetix.sub4subpro.videopromotion.Bean.ChannelListBean;
import eltetix.sub4subpro.videopromotion.R;

import java.util.List;

public class ChannelFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is stored, not copied, so entries the caller adds appear once the adapter
     * is notified.
     */
    private List<Object> mRecycleList;
    private Context context;
    private static final int ITEM = 0;

    public ChannelFragAdapter(List<Object> recycleList, Context context) {
        this.mRecycleList = recycleList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View vItem = inflater.inflate(R.layout.item_channel_list_frag, parent, false);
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
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                ChannelListBean beanChannel = (ChannelListBean) mRecycleList.get(position);
                itemHolder.mTitleCampaign.setText(beanChannel.getCampaignTitle());
                itemHolder.mIdCampaign.setText("Id : " + beanChannel.getCampaignUrl());

                // The image URL goes to Picasso unchanged, and the placeholder stays in the row
                // until the image has loaded.
                Picasso.get()
                        .load(beanChannel.getCampaignImageUrl())
                        .placeholder(R.drawable.image_placeholder)
                        .into(itemHolder.mImage);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Uses the current size of the caller's list on every call.
        return mRecycleList.size();
    }

    /**
     * Always ITEM, so onBindViewHolder casts every item; any other object in the list throws
     * ClassCastException there.
     */
    @Override
    public int getItemViewType(int position) {
        return ITEM;
    }


    /**
     * Finds the image and both text views once when the holder is created; binding only sets their
     * contents.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTitleCampaign, mIdCampaign;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.img_campaign);
            mTitleCampaign = itemView.findViewById(R.id.campaign_title);
            mIdCampaign = itemView.findViewById(R.id.campaign_id);
        }

    }
}
