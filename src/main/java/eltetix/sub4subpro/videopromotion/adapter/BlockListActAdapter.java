/*
 * Binds BlockListDataBean entries to ranked rows showing a one-based rank, user name, total task
 * value and profile picture. getItemViewType sorts each entry into a type, onCreateViewHolder
 * inflates the row layout for that type, and onBindViewHolder fills the row. The rank comes from
 * the position alone, so the order of the list is the order shown.
 */
package eltetix.sub4subpro.videopromotion.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import eltetix.sub4subpro.videopromotion.Bean.BlockListDataBean;
import eltetix.sub4subpro.videopromotion.R;

import java.util.List;

/**
 * Holds the caller's list itself, not a copy. Only BlockListDataBean items get the ITEM type,
 * and the other types return a null holder from onCreateViewHolder.
 */
public class BlockListActAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> mRecycleList;
    private Context context;
    private static final int ITEM = 0;

    public BlockListActAdapter(List<Object> recycleList, Context context) {
        this.mRecycleList = recycleList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View vItem = inflater.inflate(R.layout.item_block_list_act, parent, false);
                return new ItemViewHolder(vItem);

            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again here, so the cast below runs only for BlockListDataBean
        // entries.
        switch (getItemViewType(position)) {
            case ITEM:
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                BlockListDataBean beanBlackList = (BlockListDataBean) mRecycleList.get(position);
                // One-based rank: position 0 shows "1", position 9 shows "10".
                itemHolder.mPositionTv.setText(String.valueOf(position+1));
                itemHolder.mUserNameTv.setText(beanBlackList.getUserName());
                itemHolder.mTotalTaskTv.setText(beanBlackList.getTotalTask());
                // A user without a picture has an empty user_profile, which Picasso refuses; null
                // shows the placeholder.
                Picasso.get()
                        .load(TextUtils.isEmpty(beanBlackList.getUserImage()) ? null : beanBlackList.getUserImage())
                        .placeholder(R.drawable.image_placeholder)
                        .into(itemHolder.mImage);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including ones that are not BlockListDataBean.
        return mRecycleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mRecycleList.get(position) instanceof BlockListDataBean)
            return ITEM;
        return -1;
    }


    /**
     * Finds the row's four views once when the holder is created, so binding a recycled row does
     * not search the layout again; mImage takes the profile picture.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mPositionTv, mUserNameTv,mTotalTaskTv;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.profile_image);
            mPositionTv = itemView.findViewById(R.id.position_tv);
            mUserNameTv = itemView.findViewById(R.id.user_name_tv);
            mTotalTaskTv = itemView.findViewById(R.id.total_task_tv);
        }

    }
}
