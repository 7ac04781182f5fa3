/*
 * Switches the TabMainActivity's TabHost when one of the four bottom radio buttons is checked,
 * using the button id to pick a tab tag.
 */
package com.jaltaren.nvshenyichu;

import android.widget.RadioGroup;
import android.widget.TabHost;

	final class TabSwitchListener implements RadioGroup.OnCheckedChangeListener {
		final TabMainActivity activity;

		private final TabHost tabHost;

		TabSwitchListener(TabMainActivity tabActivity,
				TabHost host) {
			this.activity = tabActivity;
			this.tabHost = host;
		}

		public final void onCheckedChanged(RadioGroup radioGroup,
				int checkedId) {
			// Any other id, including the -1 a RadioGroup reports when cleared, leaves the current
			// tab unchanged.
			switch (checkedId) {
			case R.id.rbT01:
				this.tabHost.setCurrentTabByTag("TS_HOME");
				break;
			case R.id.rbT02:
				this.tabHost.setCurrentTabByTag("TS_COMMEND");
				break;
			case R.id.rbT03:
				this.tabHost.setCurrentTabByTag("TS_SAVE");
				break;
			case R.id.rbT04: 
				this.tabHost.setCurrentTabByTag("TS_SAVE1");
				break;
			}
		}
	}
