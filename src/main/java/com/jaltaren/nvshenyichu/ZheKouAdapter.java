/*
 * Binds ZheKouActivity's DiscountItem list to rows inflated from item_home_hot, reusing each row's
 * ZheKouViewHolder through the view tag. Each bind fills the title, info, date and discount texts
 * and shows the logo directly. The picture is requested through loadImage so ThumbnailLoadListener
 * can set a rounded copy.
 */
package com.jaltaren.nvshenyichu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltaren.taonvzhuang.model.DiscountItem;

//列表适配器
final class ZheKouAdapter extends BaseAdapter {
    final ZheKouActivity activity;


    ZheKouAdapter(ZheKouActivity zheKouActivity) {
        this.activity = zheKouActivity;
    }

    @Override
    public final int getCount() {
        // Reads the activity's list each time, so changes to it show after a notify call on this
        // adapter.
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
        ZheKouViewHolder viewHolder;
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.item_home_hot,
                    null);
            viewHolder = new ZheKouViewHolder(this);
            // 找到子view
            viewHolder.loadedImage = (ImageView) view.findViewById(R.id.thumbnail);
            viewHolder.iconImage = (ImageView) view.findViewById(R.id.icon);
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.priceView = (TextView) view.findViewById(R.id.hot_price);
            viewHolder.originPriceView = (TextView) view.findViewById(R.id.hot_origin_price);
            viewHolder.discountView = (TextView) view.findViewById(R.id.discount);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ZheKouViewHolder) view.getTag();
        }

        DiscountItem discountItem = (DiscountItem) this.activity.items.get(i);
        // 填充数据
        viewHolder.titleView.setText(discountItem.getTitle());
        // The price view shows the item's info, and the original-price view shows its date.
        viewHolder.priceView.setText(discountItem.getInfo());
        viewHolder.originPriceView.setText(discountItem.getDate());
        viewHolder.discountView.setText(discountItem.getDiscount());
        // loadImage fetches the bitmap without a target view, letting the listener round it before
        // it is shown. The logo needs no change and goes straight through displayImage.
        ImageLoader.getInstance().loadImage(discountItem.getPic(),
                new ThumbnailLoadListener(this, viewHolder.loadedImage));
        ImageLoader.getInstance().displayImage(discountItem.getLogo(), viewHolder.iconImage);
        return view;
    }
}
