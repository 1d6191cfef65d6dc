/*
 * Text and grouping category shared by result and suggestion rows.
 */
package com.sylavan.android.sozluk.model;

public interface ResultItem {
	public String getTerm();
	public String getCategory();
}
