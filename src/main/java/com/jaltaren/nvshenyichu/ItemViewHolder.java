/*
 * Caches the views of one product_cell row, left and right halves, so ItemListAdapter finds them
 * only once per inflated row.
 */
package com.jaltaren.nvshenyichu;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder {

	final ItemListAdapter adapter;
	
	ItemViewHolder(final ItemListAdapter adapter) {
		this.adapter = adapter;
	}
	
	RelativeLayout leftCell;
	
	RelativeLayout rightCell;
	
	ImageView leftImage;
	
	ImageView rightImage;
	
	TextView leftTitle;
	
	TextView leftPrice;
	
	TextView rightTitle;
	
	TextView rightPrice;
	
	TextView leftDiscount;
	
	TextView rightDiscount;
}
