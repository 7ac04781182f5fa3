/*
 * Builds one TextView per adapter page into an inner LinearLayout and keeps the tabs in step with
 * the pager. A tap sets the pager's item, and the page-change listener recolours every tab and
 * scrolls toward the selected one.
 */
package com.jaltaren.taonvzhuang.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page title of a ViewPager's adapter: a tap on a tab selects its
 * page, and the tab of the current page is shown in pink, the others in the set colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout tabs;
	private ViewPager pager;
	private int color = 0xFF666666;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// setOnPageChangeListener replaces any listener the pager already had, so after this call
		// the strip is the one that hears page changes.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTabStyles();
				smoothScrollTo(tabs.getChildAt(position).getLeft(), 0);
			}
		});
		// The pager must already have its adapter here, because notifyDataSetChanged reads
		// pager.getAdapter() at once and walks its count.
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		// Clearing first lets this run again after the adapter changes without doubling the row.
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The final copy of i gives each click listener its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			// Padding is in raw pixels, not dp.
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		updateTabStyles();
	}

	public void updateTabStyles() {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? 0xFFFF668B : color);
		}
	}

	/**
	 * Only the stored colour changes; tabs keep their old colour until updateTabStyles runs or the
	 * page changes.
	 */
	public void setColorResource(int resId) {
		color = getResources().getColor(resId);
	}
}
