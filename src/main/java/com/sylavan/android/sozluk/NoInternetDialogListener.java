/*
 * Dismisses the no-connection notice by cancelling the dialog when its single button is pressed;
 * it does not retry.
 */
package com.sylavan.android.sozluk;

import android.content.DialogInterface;

final class NoInternetDialogListener implements DialogInterface.OnClickListener{

	private SylavanSozlukActivity activity;

	NoInternetDialogListener(SylavanSozlukActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
}
