/*
 * Starts a full, non-autocomplete search for the search box text when tapped, recording the
 * previous term for the back key.
 */
package com.sylavan.android.sozluk;

import android.view.View;

final class SearchButtonListener implements View.OnClickListener {

	private SylavanSozlukActivity activity;

	SearchButtonListener(SylavanSozlukActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onClick(View v) {

		activity.searchTerm(activity.searchTextView.getText().toString(),false);

	}

}
