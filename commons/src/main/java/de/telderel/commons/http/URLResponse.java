package de.telderel.commons.http;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The answer of an HTTP request: status code, content type, headers and the body as string or as stream.
 */
public class URLResponse {

	private final int statusCode;
	private final String contentType;
	private final Map<String, List<String>> headers;
	private final String responseBody;
	private final InputStream responseStream;

	public URLResponse(int statusCode, String contentType, Map<String, List<String>> headers, String responseBody,
			InputStream responseStream) {
		this.statusCode = statusCode;
		this.contentType = contentType;
		this.headers = headers;
		this.responseBody = responseBody;
		this.responseStream = responseStream;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getContentType() {
		return contentType;
	}

	/** Response headers as received (the status line has the key null). */
	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	/** The body, or null if it was requested as stream. */
	public String getResponseBody() {
		return responseBody;
	}

	/** The body stream, or null if it was requested as string. */
	public InputStream getResponseStream() {
		return responseStream;
	}

}
