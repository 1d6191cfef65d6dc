/*
 * Opens the history screen for a result with request code 0; the chosen term comes back through
 * the main activity's onActivityResult.
 */
package com.sylavan.android.sozluk;

import android.content.Intent;
import android.view.View;

final class OpenHistoryListener implements View.OnClickListener{

	private SylavanSozlukActivity activity;

	OpenHistoryListener(SylavanSozlukActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(v.getContext(), HistoryActivity.class);
		activity.startActivityForResult(intent, 0);
	}
	
	

}
