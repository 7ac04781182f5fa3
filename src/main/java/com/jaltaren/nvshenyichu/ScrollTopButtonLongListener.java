/*
 * Applies the same scroll-to-top rule as ScrollTopButtonListener, but with a threshold of 30 rows.
 * The button appears when scrolling stops with the first visible position above 30. It is hidden
 * during a fling or when scrolling stops at 30 or less.
 */
package com.jaltaren.nvshenyichu;

import android.view.View;
import android.widget.AbsListView;

final class ScrollTopButtonLongListener implements AbsListView.OnScrollListener {
    final DanPingActivity activity;

    ScrollTopButtonLongListener(DanPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动时事件
        switch (scrollState) {
            // 停止滚动
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Position 31 as the first visible row shows the button; position 30 hides it.
                if (view.getFirstVisiblePosition() > 30) {
                    activity.scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    activity.scrollTopButton.setVisibility(View.GONE);
                }
                System.out.println("停止...");
                break;
            // 正在滚动
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // Touch scrolling only logs, leaving the button's visibility unchanged.
                System.out.println("正在滑动...");
                break;
            // 开始滚动
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                System.out.println("开始滚动...");
                activity.scrollTopButton.setVisibility(View.GONE);
                break;
        }
    }
}
