/*
 * Shows a coin leaderboard in which each LBCoinListBean row gets a one-based rank from its list
 * position, the user's name and total coins. getItemViewType gives ITEM only to LBCoinListBean
 * entries and -1 to any other, for which onCreateViewHolder returns null. The list is held as
 * given, so its order is the ranking.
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

import eltetix.sub4subpro.videopromotion.Bean.LBCoinListBean;
import eltetix.sub4subpro.videopromotion.R;

import java.util.List;

public class LBCoinFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, stored without copying; its order decides the ranks shown.
     */
    private List<Object> mRecycleList;
    private Context context;
    private static final int ITEM = 0;

    public LBCoinFragAdapter(List<Object> recycleList, Context context) {
        this.mRecycleList = recycleList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View vItem = inflater.inflate(R.layout.item_lb_coin_frag, parent, false);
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
                LBCoinListBean beanCoin = (LBCoinListBean) mRecycleList.get(position);
                // The rank comes only from the position: position 0 shows "1", so the ranking
                // depends on the list arriving already sorted.
                itemHolder.mPositionTv.setText(String.valueOf(position+1));
                itemHolder.mUserNameTv.setText(beanCoin.getUserName());
                itemHolder.mTotalTaskTv.setText(beanCoin.getTotalCoins());

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mRecycleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Classifies by the actual class of each entry, so the cast in onBindViewHolder runs only
        // on LBCoinListBean entries.
        if (mRecycleList.get(position) instanceof LBCoinListBean)
            return ITEM;
        return -1;
    }


    /**
     * Finds the row's views once when the holder is created; mTotalTaskTv is the view that
     * receives the coin total.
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
