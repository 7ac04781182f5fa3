/*
 * Shows DanPingActivity's scroll-to-top button only when scrolling stops with the first visible
 * row past position 20. It hides the button during a fling or when scrolling stops near the top;
 * onScroll does nothing.
 */
package com.jaltaren.nvshenyichu;

import android.view.View;
import android.widget.AbsListView;

final class ScrollTopButtonListener implements AbsListView.OnScrollListener {
    final DanPingActivity activity;

    ScrollTopButtonListener(DanPingActivity activity) {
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
                // For example, stopping with row 21 first shows the button, while stopping with
                // row 20 first hides it.
                if (view.getFirstVisiblePosition() > 20) {
                    this.activity.scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    this.activity.scrollTopButton.setVisibility(View.GONE);
                }
                System.out.println("停止...");
                break;
            // 正在滚动
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // A finger-driven scroll only logs and leaves the button as it was; only a fling
                // hides it.
                System.out.println("正在滑动...");
                break;
            // 开始滚动
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                System.out.println("开始滚动...");
                this.activity.scrollTopButton.setVisibility(View.GONE);
                break;
        }
    }
}
