/*
 * Supplies banner images to a looping view by reporting Integer.MAX_VALUE items and mapping each
 * position back into the fragment's banners list. BannerLoadTask replaces that list after a load.
 * getView inflates or reuses a row and fills its image from the chosen BannerItem. A local item's
 * image URL is read as a drawable resource id; a remote one is loaded through ImageLoader.
 */
package com.jaltaren.nvshenyichu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltaren.taonvzhuang.model.BannerItem;

final class BannerAdapter extends BaseAdapter {
	final PageFragment fragment;
	private Context context;

	public BannerAdapter(PageFragment pageFragment, Context context) {
		this.fragment = pageFragment;
		this.context = context;
	}

	public final int getCount() {
		return Integer.MAX_VALUE;
	}

	public final Object getItem(int position) {
		// never returns
		while (true) {}
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		BannerItem mItem = null;
		// The position wraps modulo the list size, so with 5 banners position 12 shows index 2. An
		// empty list leaves mItem null, and the view is returned without an image being set.
		int len = fragment.banners.size();
		if (len != 0) {
			mItem = (BannerItem) fragment.banners.get(position % len);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.banner_list_item, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.img_url);
		if (mItem != null) {
			if (mItem.isLocal()) {
				// Local items store the resource id as decimal text, which is parsed back into an
				// int here.
				imageView.setImageResource(Integer.parseInt(mItem.getImageUrl()));
			} else {
				ImageLoader.getInstance().displayImage(mItem.getImageUrl(), imageView);
			}
		}

		return convertView;
	}
}
