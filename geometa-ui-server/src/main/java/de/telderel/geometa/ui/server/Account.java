/*
 * Exposes two JAX-RS endpoints that relay account calls to the geometa server. The bookmark
 * endpoint fetches the caller's bookmarks through BookmarkTools and renders them as an HTML
 * fragment with one container per bookmark. The reset endpoint forwards the caller's headers,
 * together with basic-auth credentials from servlet init parameters, to the internal server and
 * maps its status code to the response.
 */
package de.telderel.geometa.ui.server;

import de.telderel.commons.UserCredentials;
import de.telderel.commons.dto.Bookmark;
import de.telderel.commons.http.URLResponse;
import de.telderel.commons.ws.http.HTTPProxy;
import de.telderel.commons.ws.http.HttpMethod;
import de.telderel.commons.ws.http.HttpURLClient;
import de.telderel.commons.ws.http.auth.HTTPBasicAuthorizationFactory;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Wraps the geometa-server REST "account" methods so that they can be called
 * from the client.
 */
@Provider
@Path("")
public class Account {

	/**
	 * Fetch by HTTP GET from Geometa-Server.
	 * 
	 * @throws Exception
	 */
	@GET
	@Path("/getBookmarks")
	@Produces(MediaType.TEXT_HTML)
	public static Response getBookmarks(@Context ServletContext ctx, @Context HttpServletRequest request) throws Exception {

		// Any failure other than ForbiddenException leaves this builder as it stands, so the
		// caller still gets status 200 with whatever markup was built so far, possibly none.
		StringBuilder bookmarkList = new StringBuilder();

		try {
			Optional<Set<Bookmark>> bookmarks = BookmarkTools.getBookmarks(ctx, request);
			
			String loadMapUrl = "?uuid=";
			
			int cnt = 0;
			
			// An empty Optional makes get() throw NoSuchElementException, which the generic catch
			// below turns into an empty 200 response.
			for (Bookmark b : bookmarks.get()) {
				bookmarkList.append("<div class=\"bookmarkContainer\">");
				bookmarkList.append("<div class=\"bookmarkTitle\">" + UITools.escapeUserHTML(b.getTitle(), false) + "</div>");
				// The link is a relative query string, so it reloads the current page with the
				// bookmark's uuid, e.g. ?uuid=abc.
				bookmarkList.append("<a href=\""+loadMapUrl+b.getUuid()+"\"><img title=\"Show info page\" src=\"img/information.png\"/></a>");
				bookmarkList.append("&nbsp;&nbsp;&nbsp;");
				bookmarkList.append("<img title=\"Add to map\" src=\"img/map.png\"/>");
				List<String> bookmarkedUUIDs = BookmarkTools.getBookmarkedUUIDs(bookmarks);
				// The running index cnt is passed as a string, so each icon gets its own value: 0,
				// 1, 2 and so on.
				String bookmarkIcon = UITools.getIconBookmark(b.getUuid(), ""+cnt, bookmarkedUUIDs, true);
				bookmarkList.append("&nbsp;&nbsp;&nbsp;");
				bookmarkList.append(bookmarkIcon);
				bookmarkList.append("</div>");
				cnt++;
			}
		} catch (ForbiddenException fe) {
			// Rethrown so JAX-RS answers with 403 rather than the generic catch swallowing it.
			throw fe;
		} catch (Exception e) {
			e.printStackTrace();
			bookmarkList.append("");
		}

		return Response.ok().entity(bookmarkList.toString()).build();

	}

	/**
	 * Send a mail to the user with the reset-password link.
	 * 
	 * @throws Exception
	 */
	@POST
	@Path("/sendPasswordResetMail")
	public static Response sendResetPasswordLink(@Context ServletContext ctx, @Context HttpServletRequest request, @QueryParam("username") String username) throws Exception {

		String gmInternalURL = ctx.getInitParameter("geometaUrlInternal");
		gmInternalURL = gmInternalURL + (gmInternalURL.endsWith("/") ? "" : "/");
		gmInternalURL = gmInternalURL + "api/sendPasswordResetMail?&username=" + (username == null ? null : URLEncoder.encode(username, "UTF-8"));

		Map<String, String> headers = HTTPProxy.getHeaders(request);
		String useragent = "www.searchhost.example geospatial search engine";

		// check if header "user-agent" is defined and has a certain value.
		if (!headers.containsKey("user-agent") || !headers.get("user-agent").equals(useragent)) {
			return Response.status(400).entity("Request does not qualify.").build();
		}

		HTTPBasicAuthorizationFactory authFactory = new HTTPBasicAuthorizationFactory();
		// The credentials come from init parameters rather than from the caller, while the
		// caller's own headers are still forwarded with the request.
		authFactory.setCredentials(new UserCredentials(ctx.getInitParameter("georepoOpenDataUser"), ctx.getInitParameter("georepoOpenDataPass")));
		URLResponse rr = HttpURLClient.sendRequest(gmInternalURL, null, headers, null, HttpMethod.POST, authFactory, false, false);

		if (rr.getStatusCode() == 200) {
			// everything allright. Return empty response with status 200.
			return Response.ok().build();
		} else {
			// just throw an exception.
			throw new RuntimeException();
		}
	}

}
