/*
 * Drives paging and the back-to-top button for the product list. When the list scrolls to within
 * six items of its end, it increments the page and starts a GoodsListTask for that page of
 * activity.baseUrl. This happens only when the activity is not loading and its entryMode is 0.
 * When scrolling stops, the button is shown only past item 20.
 */
package com.jaltaren.nvshenyichu;

import android.view.View;
import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    LoadMoreScrollListener(GuangYiGuangListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 40 items and 10 visible starting at item 25, 35 >= 34, so the next
        // page loads. Lists with fewer than 20 items, including empty ones, never load more.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 6) {
            if (totalItemCount != 0 && totalItemCount >= 20 && !activity.isLoading && activity.entryMode == 0) {
                // The page index is bumped before the request; a failed load takes it back.
                activity.pageIndex += 1;
                activity.loadType = 2;
                activity.loadTask = new GoodsListTask(activity);
                // The page number is appended as "&page=N", so baseUrl must already contain a
                // query string.
                activity.loadTask.execute(new String[]{activity.baseUrl + "&page=" + activity.pageIndex});
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        int firstItem = absListView.getFirstVisiblePosition();
        switch (scrollState) {
            case SCROLL_STATE_IDLE:// 当屏幕停止滚动时
                // The button appears only when scrolling stops with the first visible position
                // above 20. A fling hides it straight away.
                if (firstItem > 20) {
                    activity.backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    activity.backToTopButton.setVisibility(View.GONE);
                }
                System.out.println("停止...");
                break;
            case SCROLL_STATE_TOUCH_SCROLL:// 正在滚动
                System.out.println("正在滑动...");
                break;
            case SCROLL_STATE_FLING:// 开始滚动
                System.out.println("开始滚动...");
                activity.backToTopButton.setVisibility(View.GONE);
                break;
        }
    }

    final GuangYiGuangListActivity activity;

}
