/*
 * Runs a dictionary query off the main thread. doInBackground takes QueryRequest objects and calls
 * ApiClient for the first one whose type is QueryTerm or QueryAutoComplete. It stores the parsed
 * envelope or suggestions on that same request and returns it, or returns null if the task was
 * cancelled before or during the call. The static current field lets a new autocomplete task
 * cancel one still running, and isOnline is a separate check on the active network.
 */
package com.sylavan.android.sozluk.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

public class QueryTask extends AsyncTask {
	/**
	 * Shared by all instances: the autocomplete task in flight, or null once it has returned.
	 */
	private static QueryTask current = null;

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		
		if (netInfo != null && netInfo.isConnected()) {			
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		QueryRequest model = null;
		
		for (int i = 0; i < params.length; i++) {
			model = (QueryRequest) params[i];

			if (model.type == QueryType.QueryTerm) {				
				ApiClient client = new ApiClient();
				
				if (!isCancelled()) {
					String response = client.search(model.query);
					model.envelope = ResponseParser.parseSearch(response);
					
					if (isCancelled()) {
						model = null;
					}
				} else {
					model = null;
				}

				return model;
			} else if (model.type == QueryType.QueryAutoComplete) {
				//önceki otomatik tamamlama isteği hala sürüyorsa iptal ediyoruz.
				if (current != null) {
					current.cancel(true);
				}

				current = this;
				ApiClient client;
				
				if (!isCancelled()) {
					client = new ApiClient();

					String response = client.autoComplete(model.query);

					model.suggestions = ResponseParser.parseSuggestions(response);

					if (isCancelled()) {
						model = null;
					}
				} else {
					model = null;
				}

				current = null;
				return model;
			}
		}

		return null;
	}
}
