/*
 * Dialog button handler that cancels the dialog and then finishes the WelcomeActivity that created
 * it.
 */
package com.jaltaren.nvshenyichu;

import android.content.DialogInterface;

	final class CancelFinishListener implements DialogInterface.OnClickListener{
    	final WelcomeActivity activity;
    	
   		 CancelFinishListener(WelcomeActivity activity){
   			 this.activity=activity;
   		 }
   		public final void onClick(DialogInterface dialog, int which) {
   			dialog.cancel();
   			this.activity.finish();
   		}
    }
