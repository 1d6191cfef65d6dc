/*
 * Handles the "no" answer of the clear-history confirmation by cancelling the dialog, so the
 * stored history stays as it was.
 */
package com.sylavan.android.sozluk;

import android.content.DialogInterface;

final class ClearHistoryCancelListener implements DialogInterface.OnClickListener {
	
	private HistoryActivity activity;
	
	ClearHistoryCancelListener(HistoryActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, final int id) {
	    dialog.cancel();
	}
	
}
