// Stand-in for the dictionary web service that the app's ApiClient posts to (the real one can't be
// had here). Answers SearchService.svc/Search and SearchService.svc/AutoComplete on 127.0.0.1 from
// the small dictionary in stubs/dictionary.tsv. Run from the project's root:
//   java stubs/DictionaryService.java <port>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

public class DictionaryService {

	// The key that the app's Signer appends to the term before taking its MD5.
	private static final String SECRET_KEY = "YOUR_SECRET_KEY";

	private static final String[] ACCENTS = { "AmE", "BrE", "AuE" };

	/** One row of the dictionary: Turkish, English, category (EN), category (TR), accents. */
	record Entry(String turkish, String english, String categoryEN, String categoryTR, String accents) {}

	private static final List<Entry> entries = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		for (String line : Files.readAllLines(Path.of("stubs", "dictionary.tsv"), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t");
			entries.add(new Entry(f[0], f[1], f[2], f[3], f.length > 4 ? f[4] : ""));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/SearchService.svc/Search", exchange -> answer(exchange, false));
		server.createContext("/SearchService.svc/AutoComplete", exchange -> answer(exchange, true));
		server.start();
		System.out.println("Dictionary stand-in listening on http://127.0.0.1:" + args[0] + "/SearchService.svc");
	}

	private static void answer(HttpExchange exchange, boolean autoComplete) throws IOException {
		int status = 200;
		String body;
		try {
			if (!exchange.getRequestMethod().equals("POST")) {
				status = 405;
				body = "";
			} else {
				Map<String, String> request = parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				String term = request.getOrDefault("Term", "");
				body = autoComplete ? quoteAll(complete(term))
						: search(term, request.get("Code"), exchange.getRequestHeaders().getFirst("Host"));
			}
		} catch (IllegalArgumentException e) {
			status = 400;
			body = "";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The answer of Search: the term's translations, or the nearest terms when it is not found. */
	static String search(String term, String code, String host) {
		if (code == null || !code.equals(sign(term)))
			return "{\"ExceptionMessage\":\"Invalid code\",\"IsSuccessful\":false,\"MobileResult\":null}";

		List<Entry> found = new ArrayList<>();
		boolean trToEn = true;
		for (Entry e : entries)
			if (e.turkish().equalsIgnoreCase(term))
				found.add(e);
		if (found.isEmpty()) {
			trToEn = false;
			for (Entry e : entries)
				if (e.english().equalsIgnoreCase(term))
					found.add(e);
		}
		// The app groups consecutive rows under one header, so the rows come ordered by category.
		found.sort(Comparator.comparing(Entry::categoryTR));

		StringJoiner results = new StringJoiner(",", "[", "]");
		for (Entry e : found)
			results.add("{\"CategoryEN\":" + quote(e.categoryEN()) + ",\"CategoryTR\":" + quote(e.categoryTR())
					+ ",\"Term\":" + quote(trToEn ? e.english() : e.turkish()) + "}");

		// Only an English term is pronounced: one URL for each accent that has it.
		List<String> voices = new ArrayList<>();
		if (!found.isEmpty() && !trToEn)
			for (String accent : ACCENTS)
				if (found.get(0).accents().contains(accent))
					voices.add("http://" + host + "/Voices/" + accent + "/" + found.get(0).english() + ".mp3");

		String foundTerm = found.isEmpty() ? term : trToEn ? found.get(0).turkish() : found.get(0).english();
		return "{\"ExceptionMessage\":\"\",\"IsSuccessful\":true,\"MobileResult\":{"
				+ "\"IsFound\":" + (found.isEmpty() ? 0 : 1)
				+ ",\"IsTRToEN\":" + (trToEn ? 1 : 0)
				+ ",\"Results\":" + (found.isEmpty() ? "null" : results)
				+ ",\"Suggestions\":" + (found.isEmpty() ? quoteAll(nearest(term)) : "null")
				+ ",\"Term\":" + quote(foundTerm)
				+ ",\"VoiceURLs\":" + quoteAll(voices) + "}}";
	}

	/** The dictionary's terms on either side that start with the text. */
	static List<String> complete(String text) {
		Set<String> terms = new LinkedHashSet<>();
		for (String t : allTerms())
			if (t.regionMatches(true, 0, text, 0, text.length()))
				terms.add(t);
		return new ArrayList<>(terms);
	}

	/** The five terms of the dictionary nearest the given one by edit distance. */
	static List<String> nearest(String term) {
		List<String> terms = new ArrayList<>(allTerms());
		String key = term.toLowerCase(Locale.ROOT);
		Map<String, Integer> distance = new HashMap<>();
		for (String t : terms)
			distance.put(t, editDistance(key, t.toLowerCase(Locale.ROOT)));
		terms.sort(Comparator.comparing((String t) -> distance.get(t)).thenComparing(t -> t));
		return terms.subList(0, Math.min(5, terms.size()));
	}

	private static Set<String> allTerms() {
		Set<String> terms = new LinkedHashSet<>();
		for (Entry e : entries) {
			terms.add(e.turkish());
			terms.add(e.english());
		}
		return terms;
	}

	private static int editDistance(String a, String b) {
		int[] row = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++)
			row[j] = j;
		for (int i = 1; i <= a.length(); i++) {
			int diagonal = row[0];
			row[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				int above = row[j];
				row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
				diagonal = above;
			}
		}
		return row[b.length()];
	}

	/** The app's signature of a term: MD5 hex of the term and the key, in windows-1254. */
	static String sign(String term) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest((term + SECRET_KEY).getBytes("windows-1254")))
				hex.append(String.format("%02x", b & 0xFF));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads a JSON object whose values are strings, as the app sends it. */
	static Map<String, String> parseObject(String json) {
		int[] at = { skip(json, 0) };
		Map<String, String> object = new HashMap<>();
		expect(json, at, '{');
		if (json.charAt(skip(json, at[0])) == '}')
			return object;
		do {
			String key = readString(json, at);
			expect(json, at, ':');
			object.put(key, readString(json, at));
		} while (next(json, at, ',', '}') == ',');
		return object;
	}

	private static int skip(String json, int i) {
		while (i < json.length() && Character.isWhitespace(json.charAt(i)))
			i++;
		if (i >= json.length())
			throw new IllegalArgumentException("unexpected end");
		return i;
	}

	private static void expect(String json, int[] at, char c) {
		next(json, at, c, c);
	}

	private static char next(String json, int[] at, char one, char other) {
		int i = skip(json, at[0]);
		char c = json.charAt(i);
		if (c != one && c != other)
			throw new IllegalArgumentException("expected " + one + " at " + i);
		at[0] = i + 1;
		return c;
	}

	private static String readString(String json, int[] at) {
		expect(json, at, '"');
		StringBuilder s = new StringBuilder();
		int i = at[0];
		for (char c; (c = json.charAt(i++)) != '"';) {
			if (c == '\\') {
				c = json.charAt(i++);
				switch (c) {
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'u': c = (char) Integer.parseInt(json.substring(i, i + 4), 16); i += 4; break;
				default: break; // \" \\ \/
				}
			}
			s.append(c);
		}
		at[0] = i;
		return s.toString();
	}

	static String quote(String s) {
		StringBuilder q = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				q.append('\\').append(c);
			else if (c < ' ')
				q.append(String.format("\\u%04x", (int) c));
			else
				q.append(c);
		}
		return q.append('"').toString();
	}

	private static String quoteAll(List<String> strings) {
		StringJoiner array = new StringJoiner(",", "[", "]");
		for (String s : strings)
			array.add(quote(s));
		return array.toString();
	}
}
