/*
 * Starts an autocomplete lookup as the user types. Each qualifying change marks the previous
 * suggestion request as done and launches a new autocomplete SearchTask, storing both the request
 * and the task in the activity's static fields.
 */
package com.sylavan.android.sozluk;

import android.text.Editable;
import android.text.TextWatcher;

import com.sylavan.android.sozluk.model.SearchQuery;
import com.sylavan.android.sozluk.service.QueryRequest;
import com.sylavan.android.sozluk.service.QueryType;

final class SearchTextWatcher implements TextWatcher {

	private SylavanSozlukActivity activity;
	
	SearchTextWatcher(SylavanSozlukActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s){}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,int after){
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,int count){

		// A lookup needs more than two characters and a change that does not start at position 0:
		// typing the third letter of "cat" (start 2, length 3) queries, while replacing the text
		// from its start does not. Other changes only retire the pending request.
		if(s.length()>2 && start!=0){

			if(activity.autoCompleteEnabled){
				
				if(SylavanSozlukActivity.lastRequest!=null)
					SylavanSozlukActivity.lastRequest.done=true;

				// create a request object
				SylavanSozlukActivity.lastRequest = new QueryRequest();
				SylavanSozlukActivity.lastRequest.type = QueryType.QueryAutoComplete;
				SylavanSozlukActivity.lastRequest.query = new SearchQuery(s.toString());

				// create an async search task and execute
				SylavanSozlukActivity.searchTask = new SearchTask(activity,true);
				SylavanSozlukActivity.searchTask.execute(SylavanSozlukActivity.lastRequest);
			}
		}
		else
		{
			if(SylavanSozlukActivity.lastRequest!=null)
				SylavanSozlukActivity.lastRequest.done=true;
		}
	}
}
