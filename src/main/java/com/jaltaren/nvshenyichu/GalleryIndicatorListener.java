/*
 * Keeps the page indicator in step with the gallery's selected banner.
 */
package com.jaltaren.nvshenyichu;

import android.view.View;
import android.widget.AdapterView;

final class GalleryIndicatorListener implements  AdapterView.OnItemSelectedListener {
	final PageFragment fragment;

	GalleryIndicatorListener(PageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		int count = fragment.banners.size();
		if (count != 0) {
			// Positions wrap around the banner count, so position 5 with 3 banners lights dot 2.
			fragment.indicator.setCurrent(position % count);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
