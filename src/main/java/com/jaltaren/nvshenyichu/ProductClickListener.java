/*
 * Opens a tapped product's detail screen: on the featured page (site 0) a MacthDetail screen given
 * a JSON URL with the item id, and on other pages DaPeiDetailsActivity given the bare id.
 */
package com.jaltaren.nvshenyichu;

import android.content.Intent;
import android.view.View;

import com.jaltaren.taonvzhuang.model.CategoryItem;
import com.jaltaren.taonvzhuang.util.Tracker;

final class ProductClickListener implements View.OnClickListener {

	final ItemListAdapter adapter;
	/**
	 * The item shown in the cell this listener is attached to.
	 */
	private CategoryItem category;
	
	public ProductClickListener(final ItemListAdapter adapter, CategoryItem category)
	{
		this.adapter = adapter;
		this.category = category;
	}

	@Override
	public void onClick(View v) {
		if (adapter.fragment.site == 0) {// id=0精选，其他的为分类
			Intent intent = new Intent(adapter.fragment.getActivity(), MacthDetail.class);
			intent.putExtra("param", "http://api.fashion.example/featured/featured_json.php?content_id=" + category.getId());
			Tracker.track();
			adapter.fragment.startActivity(intent);
		} else {
			Intent intent = new Intent(adapter.fragment.getActivity(), DaPeiDetailsActivity.class);
			intent.putExtra("param", category.getId());
			Tracker.track();
			this.adapter.fragment.startActivity(intent);
		}
	}
}
