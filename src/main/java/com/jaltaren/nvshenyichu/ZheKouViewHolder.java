/*
 * Holds the child views of one item_home_hot row; ZheKouAdapter stores it in the row's tag so
 * getView skips findViewById when the row is recycled.
 */
package com.jaltaren.nvshenyichu;

import android.widget.ImageView;
import android.widget.TextView;

final class ZheKouViewHolder {
    ImageView iconImage;
    ImageView loadedImage;
    TextView priceView;
    TextView originPriceView;
    TextView titleView;
    TextView discountView;
    final ZheKouAdapter adapter;

    ZheKouViewHolder(ZheKouAdapter zheKouAdapter) {
        this.adapter = zheKouAdapter;
    }
}
