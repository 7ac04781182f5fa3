/*
 * Opens GuangYiGuangListActivity for the tapped discount entry. It passes a list URL built from
 * the entry's id, the entry's title and a goin value of 1, and calls Tracker.track before
 * starting.
 */
package com.jaltaren.nvshenyichu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltaren.taonvzhuang.model.DiscountItem;
import com.jaltaren.taonvzhuang.util.Tracker;

	final class ZheKouItemClickListener implements AdapterView.OnItemClickListener {
		final ZheKouActivity activity;

		ZheKouItemClickListener(ZheKouActivity activity) {
			this.activity = activity;
		}

		public final void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			Intent intent = new Intent(activity, GuangYiGuangListActivity.class);
			// position is used directly as an index into activity.items, so the adapter's row
			// order must match that list.
			intent.putExtra(
					"url",
					"http://app.api.yijia.com/newapps/gsc/api/mshop.php?model=data&id="
							+ ((DiscountItem) activity.items.get(position)).getId());
			intent.putExtra("title", ((DiscountItem) activity.items.get(position)).getTitle());
			intent.putExtra("goin", 1);
			Tracker.track();
			activity.startActivity(intent);
		}
	}
