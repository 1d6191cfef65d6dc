/*
 * Handles the "yes" answer of the clear-history confirmation: it empties the history store, shows
 * a toast and refreshes the history list.
 */
package com.sylavan.android.sozluk;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Toast;

final class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
	
	private HistoryActivity activity;
	
	ClearHistoryConfirmListener(HistoryActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, final int id) {
	    activity.historyStore.clear();
	    Toast.makeText(activity, "Arama geçmişi temizlendi.", Toast.LENGTH_LONG).show();
	    // The list is rebuilt from the store after clearing, so the screen shows the store's
	    // current contents rather than the previous rows.
	    ArrayAdapter<String> adapter=new ArrayAdapter<String>(activity,R.layout.history_row_template,R.id.resultTermNodeTextView,activity.historyStore.getItems());
		activity.setListAdapter(adapter);
	}
	
}
