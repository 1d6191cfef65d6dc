/*
 * Distinguishes a full term search from an autocomplete request.
 */
package com.sylavan.android.sozluk.service;

public enum QueryType {
	QueryTerm(0), 
	QueryAutoComplete(1);

	private final int code;

	private QueryType(int code) {
		this.code = code;
	}

}
