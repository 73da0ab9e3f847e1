/*
 * A plain bean describing one outbound request, with no checks: each setter stores its argument as
 * given and each getter returns the stored reference, so the maps passed in stay shared with the
 * caller. The method defaults to GET and redirects are followed by default; every other field is
 * null or false until set.
 */
package de.telderel.commons.ws.http;

import de.telderel.commons.ws.http.auth.HTTPAuthorizationFactory;

import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

/**
 * Describes a request that {@link HTTPProxy} pipes to a service.
 */
public class HTTPRequestParams {

	private String url;
	/**
	 * getMethod answers GET until setMethod is called, and setMethod(null) stores null rather than
	 * restoring GET.
	 */
	private HttpMethod method = HttpMethod.GET;
	/**
	 * Multivalued, so one parameter name can carry several values; null until set.
	 */
	private MultivaluedMap<String, String> queryParams;
	private Map<String, String> connectionHeaders;
	private HTTPAuthorizationFactory authFactory;
	private String body;
	/**
	 * True by default, so a caller has to call setFollowRedirects(false) to stop redirects being
	 * followed.
	 */
	private boolean followRedirects = true;
	private boolean https;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	public MultivaluedMap<String, String> getQueryParams() {
		return queryParams;
	}

	public void setQueryParams(MultivaluedMap<String, String> queryParams) {
		this.queryParams = queryParams;
	}

	public Map<String, String> getConnectionHeaders() {
		return connectionHeaders;
	}

	public void setConnectionHeaders(Map<String, String> connectionHeaders) {
		this.connectionHeaders = connectionHeaders;
	}

	public HTTPAuthorizationFactory getAuthFactory() {
		return authFactory;
	}

	public void setAuthFactory(HTTPAuthorizationFactory authFactory) {
		this.authFactory = authFactory;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public boolean isFollowRedirects() {
		return followRedirects;
	}

	public void setFollowRedirects(boolean followRedirects) {
		this.followRedirects = followRedirects;
	}

	public void setHttps(boolean https) {
		this.https = https;
	}

}
