package com.telnerex.bbk;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a list scrolls near its end. The page already shown counts as page
 * 0, so the first call is onLoadMore(1, ...). After a call nothing more is asked until the list
 * has grown; a page that adds no items therefore ends the paging.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    // How many items before the end the next page is asked for.
    private int visible_threshold = 5;
    private int current_page = 0;
    private int previous_total_item_count = 0;
    private boolean loading = true;
    private LinearLayoutManager layout_manager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layout_manager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int total_item_count = layout_manager.getItemCount();
        int last_visible_item_position = layout_manager.findLastVisibleItemPosition();

        // A list that shrank was replaced: start again from page 0.
        if (total_item_count < previous_total_item_count) {
            current_page = 0;
            previous_total_item_count = total_item_count;
            loading = total_item_count == 0;
        }
        // The list has grown, so the page asked for has arrived.
        if (loading && total_item_count > previous_total_item_count) {
            loading = false;
            previous_total_item_count = total_item_count;
        }
        if (!loading && last_visible_item_position + visible_threshold > total_item_count) {
            current_page++;
            loading = true;
            onLoadMore(current_page, total_item_count, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
