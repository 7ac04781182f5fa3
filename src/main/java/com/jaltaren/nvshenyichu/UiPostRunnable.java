/*
 * Runnable that passes a LaunchRunnable to the welcome activity's runOnUiThread, so the launch
 * step runs on the UI thread whatever thread calls it.
 */
package com.jaltaren.nvshenyichu;

	final class UiPostRunnable implements Runnable {
		final WelcomeActivity activity;

		UiPostRunnable(WelcomeActivity activity) {
			this.activity = activity;
		}

		public final void run() {
			activity.runOnUiThread(new LaunchRunnable(this));
		}
	}
