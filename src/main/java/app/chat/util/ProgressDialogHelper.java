/*
 * Shows a non-cancelable progress dialog held in one static field. Each showDialog replaces the
 * reference, so dismissDialog closes only the most recently shown dialog.
 */
package app.chat.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
	
	public static ProgressDialog progressDialog;

	public static void showDialog(Context context,String info) {
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(info);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	public static void dismissDialog(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

}
