/*
 * Runnable that calls WelcomeActivity.continueLaunch when run, so that step can be posted or
 * scheduled.
 */
package com.jaltaren.nvshenyichu;

	final class LaunchDelayRunnable implements Runnable {
		final WelcomeActivity activity;

		LaunchDelayRunnable(WelcomeActivity activity) {
			this.activity = activity;
		}

		public final void run() {
			activity.continueLaunch();
		}
	}
