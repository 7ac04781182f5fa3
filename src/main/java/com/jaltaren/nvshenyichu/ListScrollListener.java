/*
 * Shows the back-to-top button only when scrolling stops with the list scrolled past position 30,
 * and hides it during a fling.
 */
package com.jaltaren.nvshenyichu;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class ListScrollListener implements OnScrollListener {
	
	final PageFragment fragment;
	
	ListScrollListener(PageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			System.out.println("开始滚动...");
			fragment.backToTopButton.setVisibility(View.GONE);
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			// List positions include the header view, which sits at position 0.
			int position = view.getFirstVisiblePosition();
			// Stopping with position 31 at the top shows the button; stopping at 30 hides it.
			if (position > 30) {
				fragment.backToTopButton.setVisibility(View.VISIBLE);
			} else {
				fragment.backToTopButton.setVisibility(View.GONE);
			}
			System.out.println("停止...");
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			System.out.println("正在滑动...");
			break;
		}
	}
}
