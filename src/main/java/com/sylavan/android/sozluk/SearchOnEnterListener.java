/*
 * Starts a full search when the keyboard's search action is pressed and records the previous term
 * for the back key.
 */
package com.sylavan.android.sozluk;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SearchOnEnterListener implements TextView.OnEditorActionListener {

	private SylavanSozlukActivity activity;
	
	SearchOnEnterListener(SylavanSozlukActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.searchTerm(v.getText().toString(),false);
			// Only in landscape is the keyboard hidden after starting the search; in portrait it
			// stays open.
			if(activity.getResources().getConfiguration().orientation 
					== Configuration.ORIENTATION_LANDSCAPE){
		    	InputMethodManager imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		    }
			
			handled = true;
		}
		// True only for the search action, which marks the event as consumed; any other action
		// returns false so default handling still runs.
		return handled;
	}

}
