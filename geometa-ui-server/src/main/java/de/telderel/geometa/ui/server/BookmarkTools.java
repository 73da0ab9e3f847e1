/*
 * Fetches bookmark data from the geometa server by HTTP GET and derives UUID lists from it. Both
 * fetch methods authenticate in the same way. A factory stored in the request attribute
 * "authFactory" takes precedence; otherwise the incoming request headers are forwarded. Each fetch
 * catches every exception and returns an empty Optional or an empty string.
 */
package de.telderel.geometa.ui.server;

import de.telderel.commons.dto.Bookmark;
import de.telderel.commons.http.URLResponse;
import de.telderel.commons.json.JsonConverter;
import de.telderel.commons.ws.http.HTTPProxy;
import de.telderel.commons.ws.http.HttpMethod;
import de.telderel.commons.ws.http.HttpURLClient;
import de.telderel.commons.ws.http.auth.HTTPAuthorizationFactory;
import de.telderel.geometa.ui.server.search.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class BookmarkTools {

	/**
	 * Get bookmarks from the geometa-server, authenticated by the request
	 * attribute "authFactory" if set and by the incoming request headers
	 * otherwise. Empty if the bookmarks could not be read.
	 */
	public static Optional<Set<Bookmark>> getBookmarks(ServletContext ctx, HttpServletRequest request) {
		String geometaServerUrl = Tools.getGeometaServerUrl(ctx) + "api/account/bookmarks?";
		URLResponse rr = null;
		try {
			HTTPAuthorizationFactory authFactory = (HTTPAuthorizationFactory) request.getAttribute("authFactory");
			
			// Headers are dropped when a factory is present, so only one of the two credential
			// sources reaches the server.
			rr = HttpURLClient.sendRequest(geometaServerUrl, null, authFactory == null ? HTTPProxy.getHeaders(request) : null, null, HttpMethod.GET, authFactory, false, false);
			// The body is parsed as a JSON set of Bookmark without checking the status code.
			return Optional.of(JsonConverter.fromJsonToSet(rr.getResponseBody(), Bookmark.class));
		} catch (Exception e) {
			e.printStackTrace();
			// Equivalent to Optional.empty(), so to callers a network error looks the same as a
			// parse error.
			return Optional.ofNullable(null);
		}
	}
	
	
	/**
	 * Get bookmark thumbnail from the geometa-server, or an empty string on
	 * failure.
	 */
	public static String getBookmarkThumbnail(ServletContext ctx, HttpServletRequest request, String uuid) {
		String geometaServerUrl = Tools.getGeometaServerUrl(ctx) + "api/account/bookmarks/" + uuid + "/thumbnail?";
		URLResponse rr = null;
		try {
			HTTPAuthorizationFactory authFactory = (HTTPAuthorizationFactory) request.getAttribute("authFactory");
			System.out.println("requesting thumbnail for uuid " + uuid);
			rr = HttpURLClient.sendRequest(geometaServerUrl, null, authFactory == null ? HTTPProxy.getHeaders(request) : null, null, HttpMethod.GET, authFactory, false, false);
			// Returns the raw body whatever the status code is.
			return rr.getResponseBody();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Get list of UUIDs of the bookmarked services.
	 */
	public static List<String> getBookmarkedUUIDs(Optional<Set<Bookmark>> bookmarks) {
		if (!bookmarks.isPresent()) {
			// Returns null, not an empty list, when the bookmarks are absent, so callers must
			// handle null.
			return null;
		}else {
			List<String> bookmarkedUUIDs = new ArrayList<String>();
			for (Bookmark b : bookmarks.get()) {
				bookmarkedUUIDs.add(b.getUuid());
			}
			return bookmarkedUUIDs;
		}
	}

}
