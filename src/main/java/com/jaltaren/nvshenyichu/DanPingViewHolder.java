/*
 * Caches the child views of one product row so ProductListAdapter can refill a recycled view
 * without looking them up again. Grid rows use the image, name, subtitle and detail fields, and
 * list rows use the rest.
 */
package com.jaltaren.nvshenyichu;

import android.widget.ImageView;
import android.widget.TextView;

final class DanPingViewHolder {
    ImageView imageView;
    ImageView thumbnailView;
    ImageView tagImageView;
    TextView nameView;
    TextView originPriceView;
    TextView priceView;
    TextView titleView;
    TextView subtitleView;
    TextView detailView;
    TextView promoView;
    TextView buyersView;
    TextView soldView;
    final ProductListAdapter adapter;

    DanPingViewHolder(ProductListAdapter adapter) {

        this.adapter = adapter;
    }
}
