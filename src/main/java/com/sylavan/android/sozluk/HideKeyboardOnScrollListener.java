/*
 * Hides the soft keyboard as soon as the user starts dragging the result list with a finger, so
 * the keyboard does not cover the results being scrolled.
 */
package com.sylavan.android.sozluk;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class HideKeyboardOnScrollListener implements AbsListView.OnScrollListener {

	private SylavanSozlukActivity activity;
	
	HideKeyboardOnScrollListener(SylavanSozlukActivity activity){
		this.activity=activity;
	}
	
	@Override
    public final void onScrollStateChanged(AbsListView listView, int scrollState){
		// Only the touch-scroll state triggers this; flings and the return to idle leave the
		// keyboard alone.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			InputMethodManager imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
		} 
    };

    @Override 
    public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount){}
}
