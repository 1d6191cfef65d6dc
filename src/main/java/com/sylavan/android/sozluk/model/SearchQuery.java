/*
 * Wraps the search term and derives its request signature on demand.
 */
package com.sylavan.android.sozluk.model;

import com.sylavan.android.sozluk.service.Signer;

public final class SearchQuery {
	private String term;
	
	private String code;
	
	public SearchQuery(String term) {
		this.term = term;
		this.code = null;
	}

	public final String getTerm() {
		return term;
	}
	
	/**
	 * Computes the signature through Signer on every call and stores it in code; a null term gives
	 * null.
	 */
	public final String getCode() {
		if (term == null) {
			return null;
		} else {
			Signer.getInstance(); 
			this.code = Signer.sign(term);
			
			return code;
		}
	}
}
