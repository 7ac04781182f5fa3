package com.jaltaren.nvshenyichu;

import android.content.Intent;
import android.view.View;

import com.jaltaren.taonvzhuang.model.CategoryItem;

/**
 * Opens the item's detail page in WebViewActivity with a slide-in transition.
 */
final class ProductDetailClickListener implements View.OnClickListener {
    private final CategoryItem item;
    final DaPeiDetailLoadTask owner;

    ProductDetailClickListener(DaPeiDetailLoadTask task, CategoryItem item) {
        this.owner = task;
        this.item = item;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(owner.activity, WebViewActivity.class);
        // The item id is appended without encoding, so it must already be URL-safe.
        intent.putExtra("url",
                "http://cloud.shopapi.example/goto/item.php?app_id=YOUR_APP_ID&sche=miaosha&app_channel=Android&id=" +
                        this.item.getId());
        intent.putExtra("type", 1);
        intent.putExtra("title", "商品详情");
        // The id is also passed separately so the receiving screen can use it without parsing the
        // URL.
        intent.putExtra("id", this.item.getId());
        owner.activity.startActivity(intent);
        owner.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
