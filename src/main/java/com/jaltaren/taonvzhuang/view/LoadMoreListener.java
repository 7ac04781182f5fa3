package com.jaltaren.taonvzhuang.view;

/**
 * What a pull view calls: onRefresh when pulled down at the top, onLoadMore when pulled up at the
 * end (mode BOTH only).
 */
public interface LoadMoreListener {
	/**
	 * Runs on the UI thread during the touch's ACTION_UP, after the loading line is shown. The
	 * owner calls onRefreshComplete to hide it.
	 */
	void onRefresh();

	void onLoadMore();
}
