/*
 * Holds the outcome of a search call; ResponseParser fills it, and these defaults remain when
 * parsing fails.
 */
package com.sylavan.android.sozluk.model;

public final class SearchEnvelope {
	public String exceptionMessage = ""; // The exception message.
	public boolean successful = false; // Determines whether or not the inbound call to service was successful.
	public SearchResponse response = new SearchResponse();

}
