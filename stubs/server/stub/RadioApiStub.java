// Stand-in for the app's radio API servers, which can't be had here: a small HTTP server on
// 127.0.0.1 that answers the endpoints of the radio API from a data set of its own, keeps what it
// receives in memory and prints one line per call.
package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RadioApiStub {
	static final List<String> CATEGORIES = List.of("Pop", "Jazz", "Classical", "Talk", "News", "Rock");
	/** region, zone, code, name */
	static final String[][] CITIES = {
			{"north", "A", "59", "Lille"}, {"north", "A", "62", "Lens"}, {"north", "B", "80", "Amiens"},
			{"south", "C", "13", "Marseille"}, {"south", "C", "34", "Montpellier"}, {"south", "D", "06", "Nice"}};
	/** The endpoints answered, each with the values it requires. */
	static final Map<String, String[]> REQUIRED = Map.of("categories", new String[0],
			"city", new String[]{"region", "zone", "code"}, "cities", new String[]{"region"},
			"page", new String[]{"title"}, "submit", new String[]{"code"}, "action", new String[]{"code", "key"},
			"flag", new String[]{"value"}, "upload", new String[]{"value"}, "value", new String[]{"value"},
			"emission", new String[]{"emission"});

	final HttpServer server;
	/** Every call received, by endpoint: its query and form values. */
	final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();

	public RadioApiStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/radio/api/";
	}

	public List<Map<String, String>> received(String endpoint) {
		return received.getOrDefault(endpoint, List.of());
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String endpoint = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> values = new HashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), values);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), values);
		System.out.println("stub: " + exchange.getRequestMethod() + " " + endpoint + " "
				+ exchange.getRequestURI().getRawQuery());
		String answer = null;
		if (REQUIRED.containsKey(endpoint)) {
			received.computeIfAbsent(endpoint, k -> new CopyOnWriteArrayList<>()).add(values);
			answer = answer(endpoint, values);
		}
		byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	static String answer(String endpoint, Map<String, String> values) {
		for (String name : REQUIRED.get(endpoint)) {
			if (values.getOrDefault(name, "").isEmpty()) {
				return error("missing " + name, 0);
			}
		}
		switch (endpoint) {
			case "categories":
				String query = values.getOrDefault("query", "").toLowerCase(Locale.ROOT);
				List<String> found = new ArrayList<>();
				for (String category : CATEGORIES) {
					if (category.toLowerCase(Locale.ROOT).contains(query)) {
						found.add(category);
					}
				}
				return new Gson().toJson(Map.of("categories", found));
			case "city":
				for (String[] city : CITIES) {
					if (city[0].equals(values.get("region")) && city[1].equals(values.get("zone"))
							&& city[2].equals(values.get("code"))) {
						return new Gson().toJson(ville(city));
					}
				}
				return error("Unknown city", 404);
			case "cities":
				String prefix = values.getOrDefault("city", "").toLowerCase(Locale.ROOT);
				List<Map<String, String>> villes = new ArrayList<>();
				boolean knownRegion = false;
				for (String[] city : CITIES) {
					if (city[0].equals(values.get("region"))) {
						knownRegion = true;
						if (city[3].toLowerCase(Locale.ROOT).startsWith(prefix)) {
							villes.add(ville(city));
						}
					}
				}
				return knownRegion ? new Gson().toJson(Map.of("villes", villes)) : error("Unknown region", 404);
			case "page":
				String title = values.get("title");
				return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
			default:
				return "{\"ERROR\":false}";
		}
	}

	static Map<String, String> ville(String[] city) {
		return Map.of("code", city[2], "name", city[3]);
	}

	static String error(String message, int code) {
		return "{\"ERROR\":true,\"ERROR_MESSAGE\":\"" + message + "\",\"ERROR_CODE\":" + code + "}";
	}
}
