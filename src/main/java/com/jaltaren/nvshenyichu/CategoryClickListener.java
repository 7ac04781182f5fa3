/*
 * Opens the clicked list item's product page in WebViewActivity, passing a type, the item title
 * and a URL built from the item id, then records the click and swaps in a zoom transition.
 */
package com.jaltaren.nvshenyichu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltaren.taonvzhuang.model.CategoryItem;
import com.jaltaren.taonvzhuang.util.Tracker;

final class CategoryClickListener implements AdapterView.OnItemClickListener {
	
	final PageFragment fragment;
	
	CategoryClickListener(final PageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from whatever adapter the list reports for this position, so its class
		// must be CategoryItem or the cast fails.
		CategoryItem item = (CategoryItem) parent.getItemAtPosition(position);
		Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("title", item.getTitle());
		// The category id is appended as the last query value, so it must already be URL-safe.
		intent.putExtra("url", "http://cloud.shop.example/goto/item.php?app_id=YOUR_APP_ID&sche=miaosha&app_channel=Android&id="+item.getId());
		Tracker.track();
		fragment.startActivity(intent);
		// Must follow startActivity directly for the zoom animations to replace the default
		// transition.
		fragment.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
}
