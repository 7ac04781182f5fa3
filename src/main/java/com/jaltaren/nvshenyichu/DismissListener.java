package com.jaltaren.nvshenyichu;

import android.content.DialogInterface;

	/**
	 * Closes the dialog and does nothing else.
	 */
	final class DismissListener implements DialogInterface.OnClickListener {
		final TabMainActivity activity;

		DismissListener(TabMainActivity paramMainActivity) {
			this.activity = paramMainActivity;
		}

		public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
			paramDialogInterface.dismiss();
		}
	}
