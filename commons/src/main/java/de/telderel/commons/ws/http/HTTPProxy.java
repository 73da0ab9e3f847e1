package de.telderel.commons.ws.http;

import de.telderel.commons.http.URLResponse;
import de.telderel.commons.ws.http.auth.HTTPAuthorizationFactory;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

/**
 * Pipes requests to services and turns their answers into JAX-RS responses.
 */
public class HTTPProxy {

	/**
	 * Returns the headers of the request in a new mutable map with lower-case names (first value of each).
	 */
	public static Map<String, String> getHeaders(HttpServletRequest request) {
		Map<String, String> headers = new HashMap<String, String>();
		for (String name : Collections.list(request.getHeaderNames()))
			headers.putIfAbsent(name.toLowerCase(), request.getHeader(name));
		return headers;
	}

	/**
	 * Sends the described request and answers with the upstream status, content type, headers and body.
	 *
	 * @param external
	 *            true for a server outside the portal (the connection is the same)
	 * @param responseAsStream
	 *            pass the body on as stream instead of string
	 */
	public static Response pipeServiceRequest(HTTPRequestParams params, boolean external, boolean responseAsStream)
			throws IOException {
		URLResponse response = HttpURLClient.send(HttpURLClient.buildUrl(params.getUrl(), params.getQueryParams()),
				params.getConnectionHeaders(), params.getBody(), params.getMethod(), params.getAuthFactory(),
				responseAsStream, params.isFollowRedirects());
		return finish(response, responseAsStream);
	}

	/**
	 * Sends the request, following redirects, and answers as {@link #pipeServiceRequest(HTTPRequestParams, boolean, boolean)}.
	 */
	public static Response pipeServiceRequest(String url, HttpMethod method, MultivaluedMap<String, String> queryParams,
			Map<String, String> headers, String body, HTTPAuthorizationFactory authFactory, boolean responseAsStream)
			throws IOException {
		URLResponse response = HttpURLClient.send(HttpURLClient.buildUrl(url, queryParams), headers, body, method,
				authFactory, responseAsStream, true);
		return finish(response, responseAsStream);
	}

	/**
	 * Turns a response into a JAX-RS response with its status, content type, body (string or stream) and the headers
	 * a server may pass on.
	 */
	public static Response finish(URLResponse response, boolean responseAsStream) {
		Response.ResponseBuilder rb = Response.status(response.getStatusCode())
				.entity(responseAsStream ? response.getResponseStream() : response.getResponseBody())
				.type(response.getContentType());
		if (response.getHeaders() != null)
			for (Map.Entry<String, List<String>> h : response.getHeaders().entrySet()) {
				String name = h.getKey() == null ? null : h.getKey().toLowerCase();
				if (name == null || name.equals("content-type") || HttpURLClient.SKIPPED_HEADERS.contains(name))
					continue;
				for (String value : h.getValue())
					rb.header(h.getKey(), value);
			}
		return rb.build();
	}

	/**
	 * Removes a header, whatever the case of its name, from a live header map such as
	 * <code>Response.getStringHeaders()</code> of a built response, so that it is not sent.
	 */
	public static void removeHeader(MultivaluedMap<String, String> headers, String name) {
		headers.keySet().removeIf(key -> key != null && key.equalsIgnoreCase(name));
	}

}
