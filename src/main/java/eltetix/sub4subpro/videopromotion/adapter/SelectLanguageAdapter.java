/*
 * Lists LanguageModel entries in rows that show a title, a flag drawable and a check icon matching
 * isSelect. A null entry in listData gets VIEW_TYPE_LOADING, and onCreateViewHolder inflates
 * item_select_language only for VIEW_TYPE_ITEM. Tapping a row hands its position to
 * OnSelectLanguage. The adapter changes no selection flag itself, so a new check icon appears only
 * after the rows are bound again.
 */
package eltetix.sub4subpro.videopromotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.helper.LanguageModel;

import java.util.ArrayList;

public class SelectLanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    ArrayList<LanguageModel> listData;
    OnSelectLanguage listener;

    /**
     * Leaves listData and listener null, so getItemCount returns 0 and no row is ever bound.
     */
    public SelectLanguageAdapter(Context context) {
        this.mContext = context;
    }

    public SelectLanguageAdapter(Context context, ArrayList<LanguageModel> listData, OnSelectLanguage listener) {
        this.listData = listData;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int i) {
        // A null entry marks a loading row, and every non-null entry is a normal item.
        return listData.get(i) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_language, parent, false));
        }
        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder languageHolder = (MyViewHolder) holder;
            languageHolder.tvTitle.setText(listData.get(position).getStTitle());
            // The model's id is passed straight to getDrawable as the flag's resource id.
            languageHolder.imFlag.setImageDrawable(mContext.getResources().getDrawable(listData.get(position).getId()));

            // Both branches set an icon, so a recycled row never keeps the check state of the row
            // it showed before.
            if (listData.get(position).isSelect()) {
                languageHolder.imCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_true));
            } else {
                languageHolder.imCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_false));
            }

            languageHolder.lvMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is the one captured when the row was bound. With no
                        // listener set, a tap does nothing.
                        listener.onSelectLanguage(position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listData == null ? 0 : listData.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView imCheck, imFlag;
        LinearLayout lvMain;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            imCheck = view.findViewById(R.id.imageCheckBox);
            imFlag = view.findViewById(R.id.imageFlag);
            lvMain = view.findViewById(R.id.linearSelectMain);
        }
    }

    public interface OnSelectLanguage {
        void onSelectLanguage(int position);
    }
}
