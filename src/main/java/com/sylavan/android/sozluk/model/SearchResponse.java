/*
 * Search result body filled by ResponseParser; lists start empty, so absent sections stay empty
 * rather than null.
 */
package com.sylavan.android.sozluk.model;

import java.util.ArrayList;

public final class SearchResponse {
	public int foundStatus; 
	public int trToEnStatus;
	public ArrayList results = new ArrayList();
	public ArrayList suggestions = new ArrayList();
	public String term = ""; 
	public ArrayList voiceUrls = new ArrayList();
}
