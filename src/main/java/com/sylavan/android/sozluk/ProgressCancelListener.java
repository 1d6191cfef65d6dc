/*
 * When the user cancels the search progress dialog, this asks the stored search task to stop and
 * allows it to be interrupted; with no task stored it does nothing.
 */
package com.sylavan.android.sozluk;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {

	private SylavanSozlukActivity activity;
	
	ProgressCancelListener(SylavanSozlukActivity activity){
		this.activity=activity;
	}
		
	@Override
	public final void onCancel(DialogInterface dialog) {
		if(activity.searchTask!=null)
			activity.searchTask.cancel(true);

	}

}
