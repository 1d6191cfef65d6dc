/*
 * Closes the application-info dialog when its button is pressed by cancelling it, and changes
 * nothing else.
 */
package com.sylavan.android.sozluk;

import android.content.DialogInterface;

final class AppInfoDialogListener implements DialogInterface.OnClickListener{
	
	private SylavanSozlukActivity activity;
	
	AppInfoDialogListener(SylavanSozlukActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
}
