package com.jaltaren.taonvzhuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView (with the layout's android:numColumns) that refreshes when pulled down at the top
 * and, in mode BOTH, loads more when pulled up at the end.
 */
public class PullToRefreshGridView extends PullToRefreshBase {
	public final GridView innerGridView;

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		innerGridView = new GridView(context);
		// Reads android:numColumns from the layout as an int, defaulting to 2. attrs must not be
		// null, so this view is built from XML.
		innerGridView.setNumColumns(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 2));
		setTarget(innerGridView);
	}

	public void setAdapter(ListAdapter adapter) {
		innerGridView.setAdapter(adapter);
	}
}
