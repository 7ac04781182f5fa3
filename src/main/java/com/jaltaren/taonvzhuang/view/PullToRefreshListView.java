package com.jaltaren.taonvzhuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down at the top and, in mode BOTH, loads more when pulled
 * up at the end.
 */
public class PullToRefreshListView extends PullToRefreshBase {
	public final ListView innerListView;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		innerListView = new ListView(context);
		// The target is set in the constructor, so the click and scroll setters can pass straight
		// to the inner list.
		setTarget(innerListView);
	}

	public void setAdapter(ListAdapter adapter) {
		innerListView.setAdapter(adapter);
	}
}
