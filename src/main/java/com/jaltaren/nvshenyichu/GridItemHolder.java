/*
 * Plain holder for one goods grid cell's image and four text views, tied to the GoodsListAdapter
 * that created it.
 */
package com.jaltaren.nvshenyichu;

import android.widget.ImageView;
import android.widget.TextView;

final class GridItemHolder{
		ImageView image;
		TextView originalPrice;
		TextView title;
		TextView discount;
	        TextView price;
		
	        final GoodsListAdapter owner;
		
		GridItemHolder(GoodsListAdapter adapter){
			this.owner=adapter;
		}
}
