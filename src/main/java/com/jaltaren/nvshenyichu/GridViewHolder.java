/*
 * Holds the three cells of one category row, each with its layout, image and name view.
 * ItemGridAdapter fills these fields once per inflated row.
 */
package com.jaltaren.nvshenyichu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GridViewHolder {

    GridViewHolder(ItemGridAdapter adapter) {
        this.adapter = adapter;
    }

    final ItemGridAdapter adapter;
    ImageView leftImage;
    LinearLayout leftCell;
    TextView leftName;
    ImageView middleImage;
    LinearLayout middleCell;
    TextView middleName;
    ImageView rightImage;
    LinearLayout rightCell;
    TextView rightName;
}
