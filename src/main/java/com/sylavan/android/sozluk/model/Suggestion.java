/*
 * A suggested term shown as a result row; every instance reports the fixed category "Öneriler", so
 * ResultAdapter groups all suggestions under one header.
 */
package com.sylavan.android.sozluk.model;

public final class Suggestion implements ResultItem {
	private String term = "";
	
	public Suggestion(String s) {
		this.term = s;
	}
	
	@Override
	public final String getTerm() {
		return this.term;
	}
	
	@Override
	public final String getCategory() {
		return "Öneriler";
	}
}
