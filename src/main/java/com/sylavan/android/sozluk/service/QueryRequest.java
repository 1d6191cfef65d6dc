/*
 * Bundles a query and its type with slots for the search envelope or suggestions and a done flag.
 */
package com.sylavan.android.sozluk.service;

import com.sylavan.android.sozluk.model.SearchEnvelope;
import com.sylavan.android.sozluk.model.SearchQuery;

import java.util.ArrayList;

public final class QueryRequest {
	public SearchQuery query;
	public QueryType type;
	public SearchEnvelope envelope;
	public ArrayList suggestions;
	public boolean done = false;
}
