package com.jaltaren.nvshenyichu;

	final class UiPostRunnable implements Runnable {
		final WelcomeActivity activity;

		UiPostRunnable(WelcomeActivity paramWelcomeActivity) {
			this.activity = paramWelcomeActivity;
		}

		public final void run() {
			// Hops onto the UI thread because it may be run from a background timer.
			activity.runOnUiThread(new LaunchRunnable(this));
		}
	}
