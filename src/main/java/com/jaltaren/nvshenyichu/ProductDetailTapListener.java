package com.jaltaren.nvshenyichu;

import android.content.Intent;
import android.view.View;

import com.jaltaren.taonvzhuang.model.CategoryItem;

/**
 * Opens the same product detail page with the same extras and slide transition as
 * ProductDetailClickListener.
 */
final class ProductDetailTapListener implements View.OnClickListener {
    final DaPeiDetailLoadTask owner;
    private final CategoryItem item;

    ProductDetailTapListener(DaPeiDetailLoadTask task, CategoryItem item) {
        this.owner = task;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(owner.activity, WebViewActivity.class);
        intent.putExtra("url",
                "http://cloud.shopapi.example/goto/item.php?app_id=YOUR_APP_ID&sche=miaosha&app_channel=Android&id=" + item.getId());
        intent.putExtra("type", 1);
        intent.putExtra("title", "商品详情");
        intent.putExtra("id", item.getId());
        owner.activity.startActivity(intent);
        owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
