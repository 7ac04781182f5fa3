package com.jaltaren.nvshenyichu;

import android.content.DialogInterface;
import android.content.Intent;

	/**
	 * The exit dialog's 最小化: closes the dialog and shows the home screen, leaving the app running.
	 */
	final class ExitMinimizeListener implements DialogInterface.OnClickListener {
		final TabMainActivity activity;

		ExitMinimizeListener(TabMainActivity activity) {
			this.activity = activity;
		}

		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			// The home intent with NEW_TASK brings the launcher forward, while this app's
			// activities stay as they are.
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(home);
		}
	}
