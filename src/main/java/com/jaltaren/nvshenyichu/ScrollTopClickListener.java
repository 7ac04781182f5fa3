/*
 * Jumps the list back to position 0, the banner header, and hides the button until
 * ListScrollListener shows it again.
 */
package com.jaltaren.nvshenyichu;

import android.view.View;

final class ScrollTopClickListener implements View.OnClickListener {
	
	final PageFragment fragment;
	
	ScrollTopClickListener(PageFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.listView.innerListView.setSelection(0);
		fragment.backToTopButton.setVisibility(View.GONE);
	}
}
