/*
 * Switches DanPingActivity between grid and list display when a tab is checked. It shows the
 * chosen pane and hides the other, and sets mode to 1 for grid or 2 for list. It then empties the
 * item list so the adapter shows nothing, and reloads with a new DanPingLoadTask.
 */
package com.jaltaren.nvshenyichu;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RadioGroup;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final DanPingActivity activity;

    TabCheckListener(DanPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.grid:
                this.activity.gridPane.setVisibility(View.VISIBLE);
                this.activity.listPane.setVisibility(View.GONE);
                this.activity.mode = 1;
                // With the list emptied, getCount returns 0 until the new page arrives.
                this.activity.items.clear();
                this.activity.adapter.notifyDataSetChanged();
                // If no task exists or one is still running, the method returns with the pane
                // switched and the list empty, and no reload starts.
                if ((this.activity.loadTask == null)
                        || (this.activity.loadTask.getStatus() == AsyncTask.Status.RUNNING))
                    return;
                this.activity.loadTask = new DanPingLoadTask(this.activity);
                this.activity.loadTask.execute(new String[]{this.activity.buildRequestUrl()});
                break;
            case R.id.list:
                this.activity.gridPane.setVisibility(View.GONE);
                this.activity.listPane.setVisibility(View.VISIBLE);
                this.activity.mode = 2;
                this.activity.items.clear();
                this.activity.adapter.notifyDataSetChanged();
                if ((this.activity.loadTask == null)
                        || (this.activity.loadTask.getStatus() == AsyncTask.Status.RUNNING))
                    return;
                this.activity.loadTask = new DanPingLoadTask(this.activity);
                this.activity.loadTask.execute(new String[]{this.activity.buildRequestUrl()});
                break;
        }
    }
}
