package com.jaltaren.nvshenyichu;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for one grid cell, so the adapter does not repeat findViewById on recycled views.
 */
final class GridItemHolder{
		ImageView image;
		TextView extra;
		TextView title;
		TextView subtitle;
	        TextView price;
		
	        final ItemListAdapter2 owner;
		
		GridItemHolder(ItemListAdapter2 adapter2){
			this.owner=adapter2;
		}
}
