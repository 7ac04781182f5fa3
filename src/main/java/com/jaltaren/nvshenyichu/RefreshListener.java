/*
 * Starts a full reload (argument "0") or a next-page load (URL plus the current flag, argument
 * "1"), but only when the fragment's current content task is not running.
 */
package com.jaltaren.nvshenyichu;

import android.os.AsyncTask;

import com.jaltaren.taonvzhuang.view.LoadMoreListener;

final class RefreshListener implements LoadMoreListener {
	
	final PageFragment fragment;

	RefreshListener(PageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		if (fragment.loadTask != null && fragment.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			// A new task is created each time, because an AsyncTask instance can be executed only
			// once.
			fragment.loadTask = new ContentLoadTask(fragment);
			fragment.loadTask.execute(new String[]{fragment.url, "0"});
		}
	}

	@Override
	public void onLoadMore() {
		if(fragment.loadTask != null && fragment.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			fragment.loadTask = new ContentLoadTask(fragment);
			fragment.loadTask.execute(new String[]{fragment.url+"&flag="+fragment.flag, "1"});
		}
	}
}
