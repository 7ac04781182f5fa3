/*
 * Hides the activity's filter overlay whenever the popup this listener is attached to is
 * dismissed.
 */
package com.jaltaren.nvshenyichu;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

    PopupDismissListener(GuangYiGuangListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.filterOverlay.setVisibility(View.GONE);
    }

    final GuangYiGuangListActivity activity;

}
