/*
 * Runs a dictionary query through QueryTask and applies the outcome to the main activity. A
 * constructor flag makes each instance either a full search or an autocomplete lookup. Full
 * searches show a cancellable progress dialog, fill the result list and flag buttons, and then
 * clear the activity's progressDialog and searchTask fields. Autocomplete lookups only fill the
 * search box's drop-down.
 */
package com.sylavan.android.sozluk;

import android.app.ProgressDialog;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.sylavan.android.sozluk.service.QueryRequest;
import com.sylavan.android.sozluk.service.QueryTask;

final class SearchTask extends QueryTask{

	private boolean autoComplete=false;
	private SylavanSozlukActivity activity;

	public SearchTask(SylavanSozlukActivity activity,boolean autoComplete){
		this.activity=activity;
		this.autoComplete=autoComplete;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object object) {
		// The result arrives as a QueryRequest; a null request skips all result handling, but a
		// full search still tears down its progress dialog.
		final QueryRequest request = (QueryRequest)object;

		if(!autoComplete){
			if(request!=null){
				if(request.envelope.successful){
					// status 1 means the term was found
					if(request.envelope.response.foundStatus == 1){
						// add to history
						activity.historyStore.addItem(request.envelope.response.term);
						// set result adapter
						activity.setListAdapter(new ResultAdapter(activity, request.envelope.response.results));
						activity.setFlagButtons(request);
					}
					else{
						// set suggestion adapter
						activity.setListAdapter(new ResultAdapter(activity, request.envelope.response.suggestions));
						activity.setFlagButtons(request);
						Toast.makeText(activity, "Aradığınız kelime bulunamadı.\nListedeki kelimelerden birini mi demek istediniz?",Toast.LENGTH_LONG).show();
					}
				}
				else{
					Toast.makeText(activity, "Şuan hizmet veremiyoruz. Daha sonra tekrar deneyiniz.",Toast.LENGTH_LONG).show();
				}
			}
			// This runs after every full-search result, null or not, so the dialog closes and the
			// next search starts from null fields.
			if(activity.progressDialog!=null)
				activity.progressDialog.dismiss();
			activity.progressDialog = null;
			activity.searchTask = null;
		}
		else{
			// The done flag marks a superseded request, set by later typing, a full search or
			// pausing, so stale suggestions are dropped here; turning autocomplete off also
			// suppresses them.
			if(request!=null && !request.done && activity.autoCompleteEnabled){
				ArrayAdapter<String> adapter= new ArrayAdapter<String>(activity,R.layout.autocomplete_row_template,request.suggestions);
				activity.searchTextView.setAdapter(adapter);
				activity.searchTextView.showDropDown();
			}
		}
	}


	@Override
	protected final void onPreExecute() {
		if(isOnline(activity)){
			if(!autoComplete){
				activity.progressDialog = ProgressDialog.show(activity, "", "Bilgiler Alınıyor...");
				activity.progressDialog.setCancelable(true);
				activity.progressDialog.setOnCancelListener(new ProgressCancelListener(activity));
			}
		}
		else{
			// When offline the task cancels itself before running; only a full search tells the
			// user, and an autocomplete lookup stops silently.
			cancel(true);

			if(!autoComplete)
				activity.showNoConnectionMessage();
		}

	}

}
