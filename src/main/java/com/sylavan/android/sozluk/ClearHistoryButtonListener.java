/*
 * Opens a non-cancellable yes/no confirmation before the search history is cleared; the yes button
 * hands off to ClearHistoryConfirmListener and the no button to ClearHistoryCancelListener, both
 * bound to the same history screen.
 */
package com.sylavan.android.sozluk;

import android.app.AlertDialog;
import android.view.View;

final class ClearHistoryButtonListener implements View.OnClickListener {

	private HistoryActivity activity;

	ClearHistoryButtonListener(HistoryActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("Geçmişi temizlemek istediğinizden emin misiniz?")
		.setCancelable(false)
		.setPositiveButton("Evet",new ClearHistoryConfirmListener(activity))
		.setNegativeButton("Hayır",new ClearHistoryCancelListener(activity));
		AlertDialog alert = builder.create();
		alert.show();

	}

}
