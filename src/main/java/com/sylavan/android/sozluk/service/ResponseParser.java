/*
 * Turns the service's raw JSON text into model objects. parseSearch reads the top-level status
 * fields into a SearchEnvelope. It then reads the MobileResult object: found flags, optional
 * Results and Suggestions arrays, Term and the required VoiceURLs array. parseSuggestions reads a
 * bare JSON array of strings. Any parse failure yields a fresh empty envelope or list instead of
 * partial data.
 */
package com.sylavan.android.sozluk.service;

import com.sylavan.android.sozluk.model.SearchEnvelope;
import com.sylavan.android.sozluk.model.Suggestion;
import com.sylavan.android.sozluk.model.TermResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ResponseParser {
	private ResponseParser() {
		
	}

	public static SearchEnvelope parseSearch(String response) {
		SearchEnvelope envelope = null;

		try {
			envelope = new SearchEnvelope();

			//en üst seviyedeki elemanı alıyoruz. içindekileri bu key değerlerine göre alıp doldurabiliriz.
			JSONObject jObject = (JSONObject) new JSONTokener(response).nextValue();
			// Empty response text, a non-object top level or a missing key all throw here or below
			// and fall to the catch.
			envelope.exceptionMessage = jObject.getString("ExceptionMessage");
			envelope.successful = jObject.getBoolean("IsSuccessful");

			//istediğimiz elemanı çekiyoruz.
			jObject = jObject.getJSONObject("MobileResult");

			envelope.response.foundStatus = jObject.getInt("IsFound");
			envelope.response.trToEnStatus = jObject.getInt("IsTRToEN");

			// Results and Suggestions may be absent or null, but Term and VoiceURLs are required;
			// without them the whole envelope is discarded.
			if (!jObject.isNull("Results")) {
				//her sonucun kategorilerini ve term değerini alıyoruz.
				JSONArray jArray = jObject.getJSONArray("Results");

				if (jArray != null) {
					for (int i = 0; i < jArray.length(); i++) {
						TermResult termResult = new TermResult();

						JSONObject resultObject = (JSONObject) jArray.get(i);

						termResult.categoryEnglish = resultObject.getString("CategoryEN");
						termResult.categoryTurkish = resultObject.getString("CategoryTR");
						termResult.term = resultObject.getString("Term");

						//sonuçları ekliyoruz.
						envelope.response.results.add(termResult);
					}
				}
			}

			if (!jObject.isNull("Suggestions")) {
				JSONArray jArray = jObject.getJSONArray("Suggestions");
	
				if (jArray != null) {
					// Each element must be a string; any other JSON type fails the cast and
					// discards the envelope.
					for (int i = 0; i < jArray.length(); i++) {
						String suggestion = (String) jArray.get(i);
						
						//değerleri de alıp suggestion classından oluşturup önerileri de eklemiş oluyoruz.
						envelope.response.suggestions.add(new Suggestion(suggestion));
					}
				}
			}
			
			//term ve voiceurl da string türündedir.
			envelope.response.term = jObject.getString("Term");

			JSONArray jArray = jObject.getJSONArray("VoiceURLs");
						
			if (jArray != null) {
				for (int i = 0; i < jArray.length(); i++) {
					//voice url leri tek tek çekiyoruz.
					String voiceUrl = (String) jArray.get(i);
					
					envelope.response.voiceUrls.add(voiceUrl);
				}
			}
		} catch (Exception e) {
			// The replacement envelope has successful false and empty lists, so callers never see
			// a half-filled one.
			e.printStackTrace();
			
			//hata durumunda boş bir sonuç döndürüyoruz.
			envelope = new SearchEnvelope();
		}
		
		return envelope;
	}

	//otomatik tamamlama cevabını öneri listesine çeviren metod
	public static ArrayList parseSuggestions(String response) {
		ArrayList suggestions = null;

		try {
			//arraylist şeklinde döndürüyoruz önerileri.
			suggestions = new ArrayList();

			//öneriler değer değer olduğu için hepsini bir alıyoruz. for döngüsüyle içine koyuyoruz.
			JSONArray jArray = new JSONArray(response);
			
			// Every element is read with getString; a response that is not a JSON array gives an
			// empty list.
			for (int i = 0; i < jArray.length(); i++) {
				suggestions.add(jArray.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
			//hata durumunda boş liste döndürüyoruz.
			suggestions = new ArrayList();
		}
		
		return suggestions;
	}
}
