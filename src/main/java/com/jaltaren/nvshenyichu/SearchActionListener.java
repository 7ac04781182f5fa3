package com.jaltaren.nvshenyichu;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Starts a search when the keyboard action is 3, which is EditorInfo.IME_ACTION_SEARCH.
 */
final class SearchActionListener implements TextView.OnEditorActionListener {
    final GuangYiGuangActivity activity;

    SearchActionListener(GuangYiGuangActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == 3)
            this.activity.search();
        // Returning false lets the default handling still run.
        return false;
    }
}
