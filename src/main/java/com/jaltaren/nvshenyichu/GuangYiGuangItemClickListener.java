/*
 * Opens the first category of the currently selected group in WebViewActivity. That category's
 * "name" value is used as the URL, and the group's entry in categoryNames as the title.
 */
package com.jaltaren.nvshenyichu;

import android.content.Intent;
import android.view.View;

import com.jaltaren.taonvzhuang.util.Tracker;

final class GuangYiGuangItemClickListener implements View.OnClickListener {
    final GuangYiGuangActivity activity;


    GuangYiGuangItemClickListener(GuangYiGuangActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        intent.putExtra("url",
                activity.groups.get(activity.groupIndex).get(0).get("name"));
        intent.putExtra("title", activity.categoryNames[activity.groupIndex]);
        intent.putExtra("type", 1);
        Tracker.track();
        this.activity.startActivity(intent);
    }
}
