/*
 * Scroll listener that calls the abstract onLoadMore with a rising page number once the list nears
 * its end. After each call it waits for the item count to grow before it can fire again. Counts
 * come only from the given LinearLayoutManager.
 */
package com.cynovik.ai.koreassistant.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();

    int firstVisibleItem, visibleItemCount, totalItemCount;

    private int previousTotal = 0;

    private boolean loading = true;

    private int visibleThreshold = 5;

    private int current_page = 0;


    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        if (loading) {
            // loading starts true and previousTotal at 0, so the first scroll with items clears
            // it; after a load it clears only when the count rises, so a load that adds nothing
            // stops further calls.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // With 20 items, 8 visible and the first visible at 7, 20 - 8 = 12 <= 7 + 5 = 12, so it
        // fires.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached

            current_page++;

            onLoadMore(current_page,totalItemCount);

            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
