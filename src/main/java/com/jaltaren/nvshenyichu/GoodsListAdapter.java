/*
 * Shows the activity's product list as grid cells, each with a title, a current price, a
 * struck-through original price, a discount and a thumbnail. Every call reads activity.items
 * directly, so the count and contents match whatever that list holds when the grid asks. Each cell
 * keeps its child views in a GridItemHolder stored as the view's tag, so a recycled cell skips
 * inflation and view lookups.
 */
package com.jaltaren.nvshenyichu;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltaren.taonvzhuang.model.GoodsItem;

final class GoodsListAdapter extends BaseAdapter {
    GoodsListAdapter(GuangYiGuangListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return activity.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position is returned as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        GridItemHolder holder;
        // A null view means there is no cell to recycle, so the layout is inflated and its
        // children are looked up once. Recycled cells get their holder back from the tag.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.nvshenyichu_layout_list_gridview_item, null);
            holder = new GridItemHolder(this);
            holder.image = (ImageView) view.findViewById(R.id.item_image);
            holder.title = (TextView) view.findViewById(R.id.item_name);
            holder.price = (TextView) view.findViewById(R.id.after_price);
            holder.originalPrice = (TextView) view.findViewById(R.id.before_price);
            holder.discount = (TextView) view.findViewById(R.id.discount);
            view.setTag(holder);
        } else {
            holder = (GridItemHolder) view.getTag();
        }

        GoodsItem item = (GoodsItem) activity.items.get(i);
        holder.title.setText(item.getTitle());
        holder.price.setText("￥" + item.getPrice());
        // Strike-through is added to the paint's other flags.
        holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.originalPrice.setText("￥" + item.getOriginalPrice());
        holder.discount.setText(item.getDiscount() + "折");

        // A fixed size suffix is appended to the item's image URL, and the loader puts the result
        // into this cell's image view.
        ImageLoader.getInstance().displayImage(
                item.getImageUrl() + "_310x310.jpg", holder.image);

        return view;
    }

    final GuangYiGuangListActivity activity;
}
