/*
 * Calls GuangYiGuangActivity.search only when the keyboard action is IME_ACTION_SEARCH; other
 * actions pass through.
 */
package com.jaltaren.nvshenyichu;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Starts a search on the keyboard's search action.
 */
final class SearchActionListener implements TextView.OnEditorActionListener {
    final GuangYiGuangActivity activity;

    SearchActionListener(GuangYiGuangActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
            this.activity.search();
        // Returning false leaves the event unconsumed, so the editor's default action handling
        // still runs.
        return false;
    }
}
