/*
 * Lays out fragment.items two per row: row n shows item 2n on the left and item 2n+1 on the right.
 * The right cell is hidden when the list has an odd length. Every item is read as a CategoryItem.
 * Each cell gets its own ProductClickListener, so a tap opens that item's detail screen.
 */
package com.jaltaren.nvshenyichu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.jaltaren.taonvzhuang.model.CategoryItem;

final class ItemListAdapter extends BaseAdapter {
	
	final PageFragment fragment;
	
	ItemListAdapter(PageFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public int getCount() {
		// Rounds up, so 5 items give 3 rows and 4 items give 2.
		return fragment.items.size() % 2 == 0 ? fragment.items.size() / 2 : fragment.items.size() / 2 + 1;
	}

	@Override
	public Object getItem(int position) {
		// The row's first item: row n starts at item 2n.
		return fragment.items.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, not an item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder;
		// A new row caches its child views in an ItemViewHolder stored as the view's tag, and
		// recycled rows read them back instead of searching again.
		if (convertView == null) {
			convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.product_cell, null);
			viewHolder = new ItemViewHolder(this);
			viewHolder.leftCell = (RelativeLayout) convertView
					.findViewById(R.id.left_cell);
			viewHolder.rightCell = (RelativeLayout) convertView
					.findViewById(R.id.right_cell);
			viewHolder.leftImage = (ImageView) convertView
					.findViewById(R.id.product_image);
			viewHolder.leftTitle = (TextView) convertView
					.findViewById(R.id.product_title);
			viewHolder.leftPrice = (TextView) convertView
					.findViewById(R.id.product_price);
			
			
			viewHolder.leftDiscount = (TextView) convertView
					.findViewById(R.id.zhekou);
		
			viewHolder.rightImage = (ImageView) convertView
					.findViewById(R.id.r_product_image);
			
			viewHolder.rightTitle = (TextView) convertView
					.findViewById(R.id.r_product_title);
			viewHolder.rightPrice = (TextView) convertView
					.findViewById(R.id.r_product_price);
			viewHolder.rightDiscount = (TextView) convertView
					.findViewById(R.id.zhekou_next);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		// Listeners and texts are set on every bind, because a recycled row may have shown
		// different items.
		CategoryItem leftItem = (CategoryItem) fragment.items.get(position * 2);
		viewHolder.leftCell.setOnClickListener(new ProductClickListener(this, leftItem));
		viewHolder.leftTitle.setText(leftItem.getTitle());
		// The price view shows the item's getItemsCount value and the discount view its
		// getLoveCount value.
		viewHolder.leftPrice.setText(leftItem.getItemsCount());
		viewHolder.leftDiscount.setText(leftItem.getLoveCount());
		ImageLoader.getInstance().displayImage(leftItem.getPicUrl(), viewHolder.leftImage);
		// With 5 items, row 2 has left index 4; index 5 is not below 5, so the right cell is
		// hidden.
		if (position * 2 + 1 < fragment.items.size()) {
			viewHolder.rightCell.setVisibility(View.VISIBLE);
			CategoryItem rightItem = (CategoryItem) fragment.items.get(position * 2 + 1);
			viewHolder.rightCell.setOnClickListener(new ProductClickListener(this, rightItem));
			viewHolder.rightTitle.setText(rightItem.getTitle());
			viewHolder.rightPrice.setText(rightItem.getItemsCount());
			viewHolder.rightDiscount.setText(rightItem.getLoveCount());
			ImageLoader.getInstance().displayImage(rightItem.getPicUrl(),
					viewHolder.rightImage);
		} else {
			// INVISIBLE rather than GONE keeps the right cell's space in the row layout.
			viewHolder.rightCell.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
