package com.jaltaren.nvshenyichu;

	final class LaunchDelayRunnable implements Runnable {
		final WelcomeActivity activity;

		LaunchDelayRunnable(WelcomeActivity paramWelcomeActivity) {
			this.activity = paramWelcomeActivity;
		}

		public final void run() {
			activity.continueLaunch();
		}
	}
