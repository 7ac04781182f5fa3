/*
 * Opens the tapped banner's URL in WebViewActivity, mapping the gallery's position onto the loaded
 * banner list.
 */
package com.jaltaren.nvshenyichu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltaren.taonvzhuang.model.BannerItem;
import com.jaltaren.taonvzhuang.util.Tracker;

final class GalleryClickListener implements AdapterView.OnItemClickListener {
	
	final PageFragment fragment;
	
	GalleryClickListener(PageFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int count = fragment.banners.size();
		// With no banners loaded, taps do nothing, which also avoids a division by zero.
		if (count != 0) {
			// The id is reduced modulo the banner count, e.g. id 7 with 3 banners picks banner 1.
			BannerItem cArticle = (BannerItem) fragment.banners.get((int) id % count);
			String url = cArticle.getUrl();
			Intent intent = new Intent();
			intent.putExtra("url", url);
			intent.putExtra("title", cArticle.getTitle());
			intent.putExtra("type", 1);
			intent.setClass(fragment.getActivity(), WebViewActivity.class);
			Tracker.track();
			fragment.startActivity(intent);
		}
	}
}
