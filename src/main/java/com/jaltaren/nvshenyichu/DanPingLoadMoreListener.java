/*
 * Fetches the next page when the pull-to-load view asks for more, by starting a fresh
 * DanPingLoadTask with the activity's request URL; a refresh request does nothing.
 */
package com.jaltaren.nvshenyichu;

import android.os.AsyncTask;

import com.jaltaren.taonvzhuang.view.LoadMoreListener;

final class DanPingLoadMoreListener implements LoadMoreListener {
    final DanPingActivity activity;

    DanPingLoadMoreListener(DanPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Nothing starts while the activity has no task yet or its current task is still running,
        // so a second load is not stacked on a running one.
        if ((this.activity.loadTask == null)
                || (this.activity.loadTask.getStatus() == AsyncTask.Status.RUNNING))
            return;
        // An AsyncTask instance can execute only once, so each load needs a new one.
        this.activity.loadTask = new DanPingLoadTask(this.activity);
        this.activity.loadTask.execute(new String[]{this.activity.buildRequestUrl()});
    }

    @Override
    public void onRefresh() {
    }
}
