/*
 * Runs on the timer's own thread and only posts message 1 to the fragment's handler, so the
 * gallery is moved on the handler's thread.
 */
package com.jaltaren.nvshenyichu;

import java.util.TimerTask;

final class AutoScrollTask extends TimerTask {
	final PageFragment fragment;
	
	AutoScrollTask(PageFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void run() {
    	fragment.handler.sendEmptyMessage(1);
    }
}
