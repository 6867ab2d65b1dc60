/*
 * State lives across scroll callbacks: the item count last seen, the page number handed to
 * onLoadMore and a loading flag that blocks calls until the count grows or loadFailed clears it.
 * The flag starts true, so nothing is asked before the first items arrive.
 */
package eltetix.sub4subpro.videopromotion.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when the list is scrolled (or laid out) near its end, once per new page of
 * items; the callers decide there whether to fetch the next page. "Near" is within 2 rows, where
 * every caller fetches (they check 2 or 5 rows): a call they refused would not come again.
 * After a failed load the caller calls loadFailed, so that the next scroll asks again.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 3;
    private final LinearLayoutManager mLayoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        if (totalItemCount < previousTotalItemCount) {
            // the list was replaced by a shorter one: start over
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            // An emptied list waits for its first batch; a shorter non-empty one may ask for its
            // next page at once.
            loading = totalItemCount == 0;
        }
        // A grown count means the last load arrived, so calls are allowed again.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // E.g. 10 items: last visible 7 gives 7 + 3 = 10, not above 10, so no call; at 8 it fires.
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    public void loadFailed() {
        loading = false;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
