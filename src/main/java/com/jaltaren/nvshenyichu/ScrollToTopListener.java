package com.jaltaren.nvshenyichu;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

/**
 * Jumps both panes back to the first row and hides the scroll-to-top button.
 */
final class ScrollToTopListener implements View.OnClickListener {
    final DanPingActivity activity;

    ScrollToTopListener(DanPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((GridView) this.activity.gridPane.a).setSelection(0);
        ((ListView) this.activity.listPane.innerListView).setSelection(0);
        this.activity.scrollTopButton.setVisibility(View.GONE);
    }
}
