/*
 * Opens a tapped product row in WebViewActivity. The row's CategoryItem supplies the page title,
 * and its id is appended to an item URL. A tracking call is made, then the new screen slides in
 * with the push-left animations.
 */
package com.jaltaren.nvshenyichu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltaren.taonvzhuang.model.CategoryItem;
import com.jaltaren.taonvzhuang.util.Tracker;

final class DanPingItemClickListener implements AdapterView.OnItemClickListener {
    final DanPingActivity activity;

    DanPingItemClickListener(DanPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The adapter's getItemAtPosition must return a CategoryItem here, or the cast throws.
        CategoryItem item = (CategoryItem) adapterview.getItemAtPosition(i);
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", item.getTitle());
        intent.putExtra("url",
                "http://cloud.shopapi.example/goto/item.php?app_id=YOUR_APP_ID&sche=miaosha&app_channel=Android&id=" +
                        item.getId());
        Tracker.track();
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
