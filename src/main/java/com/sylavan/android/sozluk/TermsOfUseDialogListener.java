/*
 * Dismisses the terms-of-use dialog by cancelling it when its single button is pressed; nothing
 * else happens.
 */
package com.sylavan.android.sozluk;

import android.content.DialogInterface;

final class TermsOfUseDialogListener implements DialogInterface.OnClickListener{
	
	private SylavanSozlukActivity activity;
	
	TermsOfUseDialogListener(SylavanSozlukActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
}
