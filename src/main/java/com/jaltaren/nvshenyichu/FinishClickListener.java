/*
 * Click handler that closes the given detail activity and plays the slide-out-to-the-right
 * transition used by the other back actions.
 */
package com.jaltaren.nvshenyichu;

import android.view.View;

final class FinishClickListener implements View.OnClickListener{
	final DaPeiDetailsActivity activity;
	FinishClickListener(DaPeiDetailsActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.activity_out_from_left,
				R.anim.activity_out_to_right);
	}
}
