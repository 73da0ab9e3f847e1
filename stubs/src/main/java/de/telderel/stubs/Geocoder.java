// Stand-in for the OpenCage geocoder: looks q up in the gazetteer file gazetteer.csv and answers OpenCage-shaped JSON.
package de.telderel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Geocoder implements HttpHandler {

	private final String key;
	/** name, region, country, latitude, longitude */
	private final List<String[]> places = new ArrayList<String[]>();

	Geocoder(String key) throws IOException {
		this.key = key;
		for (String line : StubServer.resource("gazetteer.csv").split("\n"))
			if (!line.isBlank() && !line.startsWith("#"))
				places.add(line.trim().split(";"));
	}

	/** Places whose name contains q (before any comma), case-insensitively; 401 for a wrong key. */
	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = StubServer.query(ex);
		if (!ex.getRequestURI().getPath().equals("/opencage/geocode/v1/json"))
			StubServer.send(ex, 404, "text/plain", "Not found");
		else if (!key.equals(q.get("key")))
			StubServer.send(ex, 401, "application/json", answer(401, "invalid API key", List.of()));
		else if (q.getOrDefault("q", "").isBlank())
			StubServer.send(ex, 400, "application/json", answer(400, "missing or bad query", List.of()));
		else {
			// Only the text before the first comma is matched, as a case-insensitive substring of
			// a gazetteer name, whereas OpenCage geocodes the whole query.
			String name = q.get("q").split(",")[0].trim().toLowerCase();
			List<String[]> found = new ArrayList<String[]>();
			for (String[] place : places)
				if (place[0].toLowerCase().contains(name))
					found.add(place);
			StubServer.send(ex, 200, "application/json; charset=utf-8", answer(200, "OK", found));
		}
	}

	private static String answer(int code, String message, List<String[]> found) {
		StringBuilder json = new StringBuilder("{\"results\":[");
		for (String[] p : found) {
			// Results hold only formatted and geometry, while OpenCage results also hold
			// components and confidence.
			String formatted = p[0] + (p[1].isEmpty() ? "" : ", " + p[1]) + ", " + p[2];
			json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"formatted\":\"").append(formatted.replace("\"", "\\\""))
					.append("\",\"geometry\":{\"lat\":").append(Double.parseDouble(p[3])).append(",\"lng\":").append(Double.parseDouble(p[4])).append("}}");
		}
		return json.append("],\"status\":{\"code\":").append(code).append(",\"message\":\"").append(message).append("\"},\"total_results\":")
				.append(found.size()).append("}").toString();
	}
}
