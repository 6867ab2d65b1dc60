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

/**
 * Coin leaderboard adapter over the caller's list. It reuses the same view ids as the block list
 * rows.
 */
public class LBCoinFragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> mRecycleList;
    private Context context;
    private static final int RECIPE = 0;

    public LBCoinFragAdapter(List<Object> recycleList, Context context) {
        this.mRecycleList = recycleList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case RECIPE:
                View vRecipe = inflater.inflate(R.layout.item_lb_coin_frag, parent, false);
                return new RecipeViewHolder(vRecipe);

            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case RECIPE:
                RecipeViewHolder recipeHolder = (RecipeViewHolder) holder;
                LBCoinListBean beanBlackList = (LBCoinListBean) mRecycleList.get(position);
                // 1-based rank, so the first row shows "1".
                recipeHolder.mPositionTv.setText(String.valueOf(position+1));
                recipeHolder.mUserNameTv.setText(beanBlackList.getUserName());
                // The coin total goes into the view named for total tasks, because the row layout
                // shares that id.
                recipeHolder.mTotalTaskTv.setText(beanBlackList.getTotalCoins());

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mRecycleList.size();
    }

    /**
     * -1 marks a row that is not an LBCoinListBean. onBindViewHolder skips it and
     * onCreateViewHolder has no case for it.
     */
    @Override
    public int getItemViewType(int position) {
        if (mRecycleList.get(position) instanceof LBCoinListBean)
            return RECIPE;
        return -1;
    }


    class RecipeViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mPositionTv, mUserNameTv,mTotalTaskTv;

        RecipeViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.profile_image);
            mPositionTv = itemView.findViewById(R.id.position_tv);
            mUserNameTv = itemView.findViewById(R.id.user_name_tv);
            mTotalTaskTv = itemView.findViewById(R.id.total_task_tv);
        }

    }
}
