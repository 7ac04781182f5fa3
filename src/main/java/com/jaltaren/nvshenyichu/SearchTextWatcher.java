/*
 * Reacts to each edit of GuangYiGuangActivity's search box. It shows or hides the clear button and
 * suggestion view depending on whether any text is left, then starts a SuggestLoadTask for the
 * URL-encoded text.
 */
package com.jaltaren.nvshenyichu;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class SearchTextWatcher implements TextWatcher {
    final GuangYiGuangActivity activity;

    SearchTextWatcher(GuangYiGuangActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int j,
                                        int k) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int j,
                                    int k) {
        // Empty text hides both views; one or more characters shows them.
        if (charSequence.length() <= 0) {
            this.activity.clearButton.setVisibility(View.GONE);
            this.activity.suggestionView.setVisibility(View.GONE);

        } else {
            this.activity.clearButton.setVisibility(View.VISIBLE);
            this.activity.suggestionView.setVisibility(View.VISIBLE);
        }
        // A request starts on every change, even when the text is empty, and earlier requests are
        // not cancelled. URLEncoder turns a space into + and other non-ASCII characters into UTF-8
        // %XX escapes.
        try {
            String url = "http://cloud.shopapi.example/suggest/suggest.php?q=" + URLEncoder.encode(charSequence.toString(), "UTF-8");
            new SuggestLoadTask(this.activity, this.activity).execute(new String[]{url});
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
