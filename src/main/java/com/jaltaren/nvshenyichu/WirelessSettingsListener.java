/*
 * Dialog button handler for WelcomeActivity that opens the system wireless settings screen. Unlike
 * the cancel handler, it does not finish the activity.
 */
package com.jaltaren.nvshenyichu;

import android.content.DialogInterface;
import android.content.Intent;

	final class WirelessSettingsListener implements DialogInterface.OnClickListener{
    	final WelcomeActivity activity;
    	
   		 WirelessSettingsListener(WelcomeActivity activity){
   			 this.activity=activity;
   		 }
   		public final void onClick(DialogInterface dialog, int which) {
   			this.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
   		}
    }
