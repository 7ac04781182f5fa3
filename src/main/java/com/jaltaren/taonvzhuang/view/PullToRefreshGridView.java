package com.jaltaren.taonvzhuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView (field a, with the layout's android:numColumns) that refreshes when pulled down at
 * the top and, in mode BOTH, loads more when pulled up at the end; its setters are all named a.
 */
public class PullToRefreshGridView extends PullToRefreshBase {
	public final GridView a;

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		a = new GridView(context);
		a.setNumColumns(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 2));
		setTarget(a);
	}

	public void a(RefreshMode mode) {
		setMode(mode);
	}

	public void a(ListAdapter adapter) {
		a.setAdapter(adapter);
	}

	public void a(AdapterView.OnItemClickListener listener) {
		setOnItemClickListener(listener);
	}

	public void a(LoadMoreListener listener) {
		setOnRefreshListener(listener);
	}

	public void a(AbsListView.OnScrollListener listener) {
		setOnScrollListener(listener);
	}
}
