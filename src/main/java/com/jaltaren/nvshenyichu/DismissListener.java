/*
 * Dialog button handler used by TabMainActivity that closes the dialog by dismissing it and takes
 * no other action.
 */
package com.jaltaren.nvshenyichu;

import android.content.DialogInterface;

	final class DismissListener implements DialogInterface.OnClickListener {
		final TabMainActivity activity;

		DismissListener(TabMainActivity activity) {
			this.activity = activity;
		}

		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
