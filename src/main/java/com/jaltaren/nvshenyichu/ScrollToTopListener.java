/*
 * Jumps both the grid and the list of DanPingActivity back to their first item, whichever one is
 * visible. It then hides the scroll-to-top button until a scroll listener shows it again.
 */
package com.jaltaren.nvshenyichu;

import android.view.View;

final class ScrollToTopListener implements View.OnClickListener {
    final DanPingActivity activity;

    ScrollToTopListener(DanPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.gridPane.innerGridView.setSelection(0);
        this.activity.listPane.innerListView.setSelection(0);
        this.activity.scrollTopButton.setVisibility(View.GONE);
    }
}
