/*
 * Each message sends a right D-pad key press to the fragment's banner gallery, which moves it
 * forward one banner; nothing happens until the gallery exists.
 */
package com.jaltaren.nvshenyichu;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

final class AutoScrollHandler extends Handler {
	
	final PageFragment fragment;
    
	AutoScrollHandler(PageFragment fragment) {
		this.fragment = fragment;
	}
	
    public void handleMessage(Message msg) {
        if (fragment.gallery != null)
            fragment.gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);// 模拟点击向右的键
        super.handleMessage(msg);
    }
}
