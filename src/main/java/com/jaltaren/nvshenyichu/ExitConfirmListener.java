/*
 * Dialog button handler that dismisses the dialog and then ends the app by killing its own process
 * with Process.killProcess.
 */
package com.jaltaren.nvshenyichu;

import android.content.DialogInterface;
import android.os.Process;

	final class ExitConfirmListener implements DialogInterface.OnClickListener{
    	final TabMainActivity activity;
    	
   		 ExitConfirmListener(TabMainActivity activity){
   			 this.activity = activity;
   		 }
   		public final void onClick(DialogInterface dialog, int which) {
   			dialog.dismiss();
   			Process.killProcess(Process.myPid());
   		}
    }
