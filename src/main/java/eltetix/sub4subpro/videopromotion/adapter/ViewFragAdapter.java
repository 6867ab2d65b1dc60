/*
 * Shows campaign rows from a list of ViewListBean objects. Every position is treated as ITEM, so
 * each row inflates item_view_frag. Binding sets the campaign title, an "Id : " line built from
 * the campaign URL, and the campaign image loaded through Picasso. The list is held by reference,
 * so the rows follow whatever the caller puts in it once the adapter is notified.
 */
package eltetix.sub4subpro.videopromotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import eltetix.sub4subpro.videopromotion.Bean.ViewListBean;
import eltetix.sub4subpro.videopromotion.R;

import java.util.List;

public class ViewFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private static final int ITEM = 0;
    /**
     * Read by position on every bind, and its size is the row count.
     */
    private List<Object> mRecycleList;

    public ViewFragAdapter(List<Object> aList, Context context) {
        this.mRecycleList = aList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup aViewGroup, int aViewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(aViewGroup.getContext());
        if (aViewType == ITEM) {
            view = inflater.inflate(R.layout.item_view_frag, aViewGroup, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder aViewHolder, final int position) {

        if (getItemViewType(position) == ITEM) {
            ItemViewHolder holder = (ItemViewHolder) aViewHolder;
            final ViewListBean viewData = (ViewListBean) mRecycleList.get(position);

            holder.mTitleCampaign.setText(viewData.getCampaignTitle());
            // The value after "Id : " is the campaign URL, so a URL value of abc shows "Id : abc".
            holder.mIdCampaign.setText("Id : "+viewData.getCampaignUrl());
            // image_placeholder shows until the image arrives. Loading into the same ImageView on
            // a rebind replaces any earlier Picasso request for that view.
            Picasso.get().load(viewData.getCampaignImageUrl())
                    .placeholder(R.drawable.image_placeholder)
                    .into(holder.mImage);

        }
    }


    @Override
    public int getItemCount() {
        return mRecycleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Both branches return ITEM, so every row uses item_view_frag and onBindViewHolder casts
        // every entry to ViewListBean.
        if (mRecycleList.get(position) instanceof ViewListBean) {
            return ITEM;
        }
        return ITEM;
    }

    /**
     * Looks up the image and the two text views once per inflated row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTitleCampaign, mIdCampaign;


        ItemViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.img_campaign);
            mTitleCampaign = itemView.findViewById(R.id.campaign_title);
            mIdCampaign = itemView.findViewById(R.id.campaign_id);

        }
    }



}
