/*
 * A search result term with its category in two languages; only categoryTurkish is returned as the
 * category, so it drives grouping and header detection in ResultAdapter.
 */
package com.sylavan.android.sozluk.model;

public final class TermResult implements ResultItem {
	public String categoryEnglish = ""; // English category of the term
	public String categoryTurkish = ""; // Turkish category of the term
	public String term = ""; // search result term

	@Override
	public final String getTerm() {
		return this.term;
	}
	
	@Override
	public final String getCategory() {
		return this.categoryTurkish;
	}
}
