/*
 * Watches touches in dispatchTouchEvent without consuming them. The down event records where the
 * finger started and whether the list was then at its top or end. The up event compares the drag
 * with a 50 dp threshold, shows a line and calls the listener. Subclasses must call setTarget in
 * their constructor, since most other methods use the target.
 */
package com.jaltaren.taonvzhuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list or grid under a "refreshing" line and above a "loading" line. A drag that starts with the
 * list at its top and pulls down far enough refreshes; in mode BOTH, one that starts at the end
 * and pulls up loads more. The lines show until the owner says the load is complete.
 */
abstract class PullToRefreshBase extends LinearLayout {
	private final TextView header;
	private final TextView footer;
	private final int threshold;
	private AbsListView target;
	private RefreshMode mode = RefreshMode.PULL_DOWN;
	private LoadMoreListener listener;
	private float downY;
	private boolean downAtTop;
	private boolean downAtEnd;

	PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// A drag must go further than this, e.g. at density 2 the threshold is 100 px, so a pull
		// of 101 px counts and 100 does not.
		threshold = (int) (50 * getResources().getDisplayMetrics().density);
		header = line(context, "正在刷新…");
		footer = line(context, "正在加载…");
	}

	private static TextView line(Context context, String text) {
		TextView line = new TextView(context);
		line.setText(text);
		line.setGravity(Gravity.CENTER);
		line.setPadding(0, 20, 0, 20);
		line.setVisibility(View.GONE);
		return line;
	}

	void setTarget(AbsListView view) {
		target = view;
		// The order sets the layout: header above, then the list taking all spare height by weight
		// 1, then the footer below.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setMode(RefreshMode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		target.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		target.setOnScrollListener(listener);
	}

	/**
	 * The owner must call this after each load, whether it succeeds or fails; nothing else hides
	 * the lines.
	 */
	public void onRefreshComplete() {
		header.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Top and end are judged at the start of the drag, not its end, so a list scrolled
			// during the drag still counts from where it began.
			downY = event.getY();
			downAtTop = isAtTop();
			downAtEnd = isAtEnd();
			break;
		case MotionEvent.ACTION_UP:
			float pulled = event.getY() - downY;
			// Only a downward drag can pass the first test and only an upward one the second, so
			// at most one branch fires; a short list at both top and end can do either. Without a
			// listener, nothing shows.
			if (listener != null && downAtTop && pulled > threshold) {
				header.setVisibility(View.VISIBLE);
				listener.onRefresh();
			} else if (listener != null && mode == RefreshMode.BOTH && downAtEnd && -pulled > threshold) {
				footer.setVisibility(View.VISIBLE);
				listener.onLoadMore();
			}
			break;
		}
		// The event is always passed on, so the list still scrolls and takes clicks as usual.
		return super.dispatchTouchEvent(event);
	}

	private boolean isAtTop() {
		return target.getChildCount() == 0 || (target.getFirstVisiblePosition() == 0
				&& target.getChildAt(0).getTop() >= target.getPaddingTop());
	}

	private boolean isAtEnd() {
		// An empty list counts as at its end; otherwise the last item must be visible and its
		// bottom must sit inside the bottom padding.
		int children = target.getChildCount();
		return children == 0 || (target.getLastVisiblePosition() >= target.getCount() - 1
				&& target.getChildAt(children - 1).getBottom() <= target.getHeight() - target.getPaddingBottom());
	}
}
