/*
 * Opens a tapped product in WebViewActivity, passing its title, its id, type 1 and a redirect URL
 * built from the id, then applies a fade transition.
 */
package com.jaltaren.nvshenyichu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltaren.taonvzhuang.model.GoodsItem;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

    ListItemClickListener(GuangYiGuangListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item comes from the list's adapter, so this cast expects GoodsItem entries, which
        // GoodsListAdapter holds.
        GoodsItem entry = (GoodsItem) parent.getItemAtPosition(position);
        String itemId = entry.getId();

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", entry.getTitle());
        intent.putExtra("type", 1);
        intent.putExtra("id", itemId);
        intent.putExtra("url", "http://cloud.shop.example/goto/item.php?app_id=YOUR_APP_ID&sche=miaosha&app_channel=Android&id=" + itemId);
        activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to that
        // transition.
        activity.overridePendingTransition(R.anim.nvshenyichu_fadein, R.anim.nvshenyichu_fadeout);
    }

    final GuangYiGuangListActivity activity;

}
