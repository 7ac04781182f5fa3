/*
 * Adapts DanPingActivity's items list for both its grid and its list pane, choosing the row layout
 * by the activity's mode. Mode 1 inflates grid_item with a square image; any other mode inflates
 * list_item with prices, discount and counts. Row views are reused through a DanPingViewHolder
 * kept in the view's tag, and images load through the shared ImageLoader.
 */
package com.jaltaren.nvshenyichu;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltaren.taonvzhuang.model.CategoryItem;
import com.jaltaren.taonvzhuang.util.ScreenInfo;

final class ProductListAdapter extends BaseAdapter {
    /**
     * Side length of the grid image in pixels, read once from ScreenInfo.width when the adapter is
     * built. For example, a 720-pixel-wide screen gives 720 / 2 - 20 = 340.
     */
    private int imageSize;
    final DanPingActivity activity;


    ProductListAdapter(DanPingActivity activity) {
        this.activity = activity;
        this.imageSize = ScreenInfo.width / 2 - 20;

    }

    @Override
    public final int getCount() {
        // Reads the activity's current list on every call, so a list swapped in by DanPingLoadTask
        // shows after a notify call.
        return this.activity.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.activity.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        DanPingViewHolder viewHolder;
        // A recycled view keeps the holder of the layout it was inflated for, so reuse assumes the
        // mode has not changed since then.
        if (view == null) {
            viewHolder = new DanPingViewHolder(this);
            if (this.activity.mode == 1) {
                view = this.activity.getLayoutInflater().inflate(R.layout.grid_item,
                        null);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
                viewHolder.nameView = (TextView) view.findViewById(R.id.text);
                viewHolder.subtitleView = (TextView) view.findViewById(R.id.subtitle);
                viewHolder.detailView = (TextView) view.findViewById(R.id.detail);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        this.imageSize, this.imageSize);
                viewHolder.imageView.setLayoutParams(params);
                // A WRAP_CONTENT height lets the text under the square image size the cell.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(this.imageSize, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                view.setTag(viewHolder);
            } else {
                view = this.activity.getLayoutInflater().inflate(R.layout.list_item,
                        null);
                viewHolder.thumbnailView = (ImageView) view.findViewById(R.id.list_image);
                viewHolder.titleView = (TextView) view.findViewById(R.id.list_title);
                viewHolder.promoView = (TextView) view.findViewById(R.id.promo);
                viewHolder.priceView = (TextView) view.findViewById(R.id.price);
                viewHolder.originPriceView = (TextView) view.findViewById(R.id.origin_price);
                // Strikes through the original price; it also replaces any other paint flags.
                viewHolder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // Found by a tag equal to the Integer of R.id.icon_promo rather than by id;
                // findViewWithTag returns null unless the layout carries that tag.
                viewHolder.tagImageView = (ImageView) view.findViewWithTag(Integer.valueOf(R.id.icon_promo));
                viewHolder.buyersView = (TextView) view.findViewById(R.id.buyers_count);
                viewHolder.soldView = (TextView) view.findViewById(R.id.sold_count);
            }
            // Setting the tag in both branches lets the else branch below recover the holder.
            view.setTag(viewHolder);
        } else {
            viewHolder = (DanPingViewHolder) view.getTag();
        }

        CategoryItem item = (CategoryItem) this.activity.items.get(i);
        if (this.activity.mode == 1) {
            // Grid cells show the current price as the main text, the love count as subtitle and
            // the title as detail.
            viewHolder.nameView.setText(item.getNowPrice());
            viewHolder.subtitleView.setText(item.getTotalLoveNumber());
            viewHolder.detailView.setText(item.getTitle());
            ImageLoader.getInstance().displayImage(item.getPicUrl(), viewHolder.imageView);
        } else {
            viewHolder.promoView.setVisibility(View.VISIBLE);
            // Three leading spaces pad the discount text, so "8.5" becomes "   8.5".
            viewHolder.promoView.setText("   " + item.getDiscount());
            viewHolder.priceView.setTextColor(this.activity.getResources().getColor(R.color.mygreen));
            viewHolder.priceView.setText("￥" + item.getNowPrice());
            viewHolder.originPriceView.setText("￥" + item.getOriginPrice());
            viewHolder.titleView.setText(item.getTitle());
            // The love count fills the wants-to-buy label and start_discount fills the
            // monthly-sold label; a now_price of 59 displays as ￥59.
            viewHolder.buyersView.setText(item.getTotalLoveNumber() + "人想买");
            viewHolder.soldView.setText("月销" + item.getStartDiscount() + "件");
            ImageLoader.getInstance().displayImage(item.getPicUrl(), viewHolder.thumbnailView);
        }

        return view;
    }
}
