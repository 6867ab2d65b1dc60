/*
 * Shows a ranked list of LBViewListBean rows in a RecyclerView. Each bean entry gets type ITEM and
 * an item_lb_view_frag row, and binding fills a 1-based rank, the user name and the total task
 * text. The adapter holds the caller's list by reference, so new rows appear once the caller
 * changes that list and notifies the adapter.
 */
package eltetix.sub4subpro.videopromotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltetix.sub4subpro.videopromotion.Bean.LBViewListBean;
import eltetix.sub4subpro.videopromotion.R;

import java.util.List;

public class LBViewFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private static final int ITEM = 0;
    /**
     * Rows are read from this list by position on every bind, and its size is the row count.
     */
    private List<Object> mRecycleList;

    public LBViewFragAdapter(List<Object> aList, Context context) {
        this.mRecycleList = aList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup aViewGroup, int aViewType) {
        View view;
        // Stays null unless the type is ITEM. The row is inflated without attaching, because
        // RecyclerView adds it to the parent itself.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(aViewGroup.getContext());
        if (aViewType == ITEM) {
            view = inflater.inflate(R.layout.item_lb_view_frag, aViewGroup, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder aViewHolder, final int position) {

        // The type check comes before the holder cast and the bean cast, so only LBViewListBean
        // entries are bound.
        if (getItemViewType(position) == ITEM) {
            ItemViewHolder holder = (ItemViewHolder) aViewHolder;
            final LBViewListBean viewData = (LBViewListBean) mRecycleList.get(position);

            // The rank shown is position + 1, so position 0 shows "1" and position 9 shows "10".
            holder.mPositionTv.setText(String.valueOf(position + 1));
            holder.mUserNameTv.setText(viewData.getUserName());
            holder.mTotalTaskTv.setText(viewData.getTotalTask());

        }
    }


    @Override
    public int getItemCount() {
        return mRecycleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only LBViewListBean entries get ITEM, and onBindViewHolder casts only those entries to
        // that type.
        if (mRecycleList.get(position) instanceof LBViewListBean) {
            return ITEM;
        }
        return -1;
    }

    /**
     * Looks up the row's views once at inflation, so rebinding a recycled row only sets text.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mPositionTv, mUserNameTv,mTotalTaskTv;


        ItemViewHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.profile_image);
            mPositionTv = itemView.findViewById(R.id.position_tv);
            mUserNameTv = itemView.findViewById(R.id.user_name_tv);
            mTotalTaskTv = itemView.findViewById(R.id.total_task_tv);
        }
    }



}
