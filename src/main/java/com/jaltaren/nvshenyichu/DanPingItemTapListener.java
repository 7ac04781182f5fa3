/*
 * Handles item taps on DanPingActivity's product views exactly as DanPingItemClickListener does.
 * It builds a WebViewActivity intent with type 1, the item title and an item URL ending in the
 * item's id, records a tracking event, then starts the screen with a push-left transition.
 */
package com.jaltaren.nvshenyichu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltaren.taonvzhuang.model.CategoryItem;
import com.jaltaren.taonvzhuang.util.Tracker;

final class DanPingItemTapListener implements AdapterView.OnItemClickListener {
    final DanPingActivity activity;

    DanPingItemTapListener(DanPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        CategoryItem item = (CategoryItem) adapterview.getItemAtPosition(i);
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", item.getTitle());
        intent.putExtra("url",
                "http://cloud.shopapi.example/goto/item.php?app_id=YOUR_APP_ID&sche=miaosha&app_channel=Android&id=" + item.getId());
        Tracker.track();
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
