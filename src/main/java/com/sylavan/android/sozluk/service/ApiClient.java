/*
 * Sends JSON requests to the dictionary service over HTTP POST and returns the raw response text.
 * search sends the term with its signature from SearchQuery.getCode; autoComplete sends the term
 * alone. Both go through post, which sets JSON content headers, reads the body line by line and
 * joins the lines without separators. Failures are printed and yield an empty string, which the
 * parser then turns into an empty result.
 */
package com.sylavan.android.sozluk.service;

import com.sylavan.android.sozluk.model.SearchQuery;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public final class ApiClient {
	// The service's address; the system property "sozluk.serviceUrl" points the app at another one.
	private final String serviceUrl = System.getProperty("sozluk.serviceUrl", "http://ws.dictionary.example/SearchService.svc");

	private final String searchUrl = serviceUrl + "/Search";

	private final String autoCompleteUrl = serviceUrl + "/AutoComplete";

	/*
	 * search metodu kullanıcının aradığı değeri ve imzasını post isteğiyle servise yollayıp cevabı alan metoddur.
	 */
	public String search(SearchQuery query){
		String responseText = "";
		try {
			// JSONObject.quote escapes the term into a JSON string; the code is hex from Signer,
			// so it is inserted without escaping.
			responseText = post(searchUrl, new StringEntity("{\"Term\":" + JSONObject.quote(query.getTerm()) + ", \"Code\":\""+query.getCode()+"\"}","UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return responseText;
	}
	
	//yukardaki metod tarafından çağırılan ve bir sonuç dönen post adresini kullanma işi

	private static String post(String url, StringEntity payload){
		HttpResponse response;
	
		// Starts empty so any exception, including a network failure, returns empty text rather
		// than null.
		String responseText = "";
		try {		
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-type", "application/json");
			httpPost.setHeader("Accept", "application/json");
			
			httpPost.setEntity(payload);
			response = httpclient.execute(httpPost);
			
			BufferedReader rd = new BufferedReader (new InputStreamReader(response.getEntity().getContent()));
			
			String line = "";
			        
			while ((line = rd.readLine()) != null) 
			{
				responseText += line;
			}
			rd.close();
			httpclient.getConnectionManager().shutdown();
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return responseText;
	}

	//yukarıdaki aynısını bir kez daha yapıyor ama bu sefer, autocomplete hizmeti için
	public String autoComplete(SearchQuery query) {
		String responseText = "";
		try {
			responseText = post(autoCompleteUrl, new StringEntity("{\"Term\":" + JSONObject.quote(query.getTerm()) + "}", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return responseText;
	}
}
