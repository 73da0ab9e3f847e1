package de.telderel.commons.ws.http;

import de.telderel.commons.http.URLResponse;
import de.telderel.commons.ws.http.auth.HTTPAuthorizationFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sends HTTP requests with {@link HttpURLConnection}. Error statuses are returned as responses, not thrown; a body
 * asked for as string is null for an error status (400 and above).
 */
public class HttpURLClient {

	/** Headers that a client must not forward (hop-by-hop, or set by the connection itself). */
	static final Set<String> SKIPPED_HEADERS = new HashSet<String>(Arrays.asList("host", "content-length", "connection",
			"keep-alive", "transfer-encoding", "te", "trailer", "upgrade", "proxy-connection", "proxy-authorization",
			"accept-encoding", "expect"));

	/**
	 * Sends a request and follows redirects.
	 *
	 * @see #sendRequest(String, Map, Map, String, HttpMethod, HTTPAuthorizationFactory, boolean, boolean, boolean)
	 */
	public static URLResponse sendRequest(String url, Map<String, String> queryParams, Map<String, String> headers,
			String body, HttpMethod method, HTTPAuthorizationFactory authFactory, boolean external,
			boolean responseAsStream) throws IOException {
		return sendRequest(url, queryParams, headers, body, method, authFactory, external, responseAsStream, true);
	}

	/**
	 * Sends a request.
	 *
	 * @param url
	 *            the url, which may already hold a query or end in '?'
	 * @param queryParams
	 *            parameters to append (URL-encoded); null values are left out
	 * @param headers
	 *            headers to send; null values and headers a client may not forward are left out
	 * @param body
	 *            the body of a POST, or null
	 * @param authFactory
	 *            authentication (Basic or session cookies), or null
	 * @param external
	 *            true for a server outside the portal (the connection is the same)
	 * @param responseAsStream
	 *            return the body as stream instead of string (as string it is null for an error status)
	 * @param followRedirects
	 *            follow redirects
	 */
	public static URLResponse sendRequest(String url, Map<String, String> queryParams, Map<String, String> headers,
			String body, HttpMethod method, HTTPAuthorizationFactory authFactory, boolean external,
			boolean responseAsStream, boolean followRedirects) throws IOException {
		URLResponse r = send(buildUrl(url, queryParams), headers, body, method, authFactory, responseAsStream,
				followRedirects);
		return responseAsStream || r.getStatusCode() < 400 ? r
				: new URLResponse(r.getStatusCode(), r.getContentType(), r.getHeaders(), null, null);
	}

	/** Appends the parameters (String or List values) to the url. */
	static String buildUrl(String url, Map<String, ?> queryParams) throws IOException {
		StringBuilder b = new StringBuilder(url);
		if (queryParams != null)
			for (Map.Entry<String, ?> e : queryParams.entrySet()) {
				List<?> values = e.getValue() instanceof List ? (List<?>) e.getValue() : Collections.singletonList(e.getValue());
				for (Object v : values) {
					if (e.getKey() == null || v == null)
						continue;
					char last = b.charAt(b.length() - 1);
					if (b.indexOf("?") < 0)
						b.append('?');
					else if (last != '?' && last != '&')
						b.append('&');
					b.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(v.toString(), "UTF-8"));
				}
			}
		return b.toString();
	}

	static URLResponse send(String url, Map<String, String> headers, String body, HttpMethod method,
			HTTPAuthorizationFactory authFactory, boolean responseAsStream, boolean followRedirects)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method == null ? "GET" : method.name());
		conn.setInstanceFollowRedirects(followRedirects);
		if (headers != null)
			for (Map.Entry<String, String> h : headers.entrySet())
				if (h.getKey() != null && h.getValue() != null && !SKIPPED_HEADERS.contains(h.getKey().toLowerCase()))
					conn.setRequestProperty(h.getKey(), h.getValue());
		if (authFactory != null)
			authFactory.authorize(conn);
		if (method == HttpMethod.POST && body != null) {
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = conn.getResponseCode();
		InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in == null)
			in = new ByteArrayInputStream(new byte[0]);
		String contentType = conn.getContentType();
		if (responseAsStream)
			return new URLResponse(status, contentType, conn.getHeaderFields(), null, in);
		try {
			return new URLResponse(status, contentType, conn.getHeaderFields(), new String(in.readAllBytes(), charset(contentType)), null);
		} finally {
			in.close();
		}
	}

	/** The charset of a content type, UTF-8 if none or unknown. */
	private static Charset charset(String contentType) {
		if (contentType != null)
			for (String part : contentType.split(";"))
				if (part.trim().toLowerCase().startsWith("charset="))
					try {
						return Charset.forName(part.trim().substring(8).replace("\"", ""));
					} catch (Exception e) {
					}
		return StandardCharsets.UTF_8;
	}

}
