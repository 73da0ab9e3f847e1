/*
 * Exposes three password endpoints at the REST root, but only resetPassword does any work. It
 * builds an XML resetpw request from the query parameters, escapes the text values with escapeXml,
 * and posts it to the admin user service below the geonetworkUrl init parameter. The request's
 * authFactory attribute and its proxied headers go along with the call to HttpURLClient, and the
 * remote status is reduced to 200 or 400. The token and mail endpoints throw
 * OperationNotSupportedException.
 */
package de.telderel.geometa.server.api;

import de.telderel.commons.http.URLResponse;
import de.telderel.commons.ws.http.HTTPProxy;
import de.telderel.commons.ws.http.HttpMethod;
import de.telderel.commons.ws.http.HttpURLClient;
import de.telderel.commons.ws.http.auth.HTTPAuthorizationFactory;

import java.util.HashMap;
import java.util.Map;

import javax.naming.OperationNotSupportedException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

@Provider
@Path("")
public class GeonetworkUser {
	/**
	 * Resets the password of a user through the GeoNetwork admin service.
	 */
	@POST
	@Path("/resetPassword")
	public static Response resetPassword(@Context ServletContext ctx,
			@Context HttpServletRequest request,
			@QueryParam("userid") Long userid,
			@QueryParam("username") String username,
			@QueryParam("password") String password,
			@QueryParam("passwordRepeat") String passwordRepeat)
					throws Exception {
		String gnInternalURL = ctx.getInitParameter("geonetworkUrl");
		// If the geonetworkUrl init parameter is not set, concatenation makes the URL start with
		// the text "null".
		String url = gnInternalURL + "/srv/eng/admin.user.resetpassword";
		System.out.println("user: " + username);
		// userid is a Long, so it is inserted as its decimal text. A null userid, or a null string
		// after escapeXml, appears as the literal text "null" inside the XML.
		String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
				"<request><operation>resetpw</operation><id>" +
				userid + "</id><username>" +
				escapeXml(username) + "</username><password>" + escapeXml(password) +
				"</password><password2>" + escapeXml(passwordRepeat) + "</password2></request>";
		// The factory is read from the request attribute authFactory, which nothing in this method
		// sets, and is passed to sendRequest unchanged.
		HTTPAuthorizationFactory authFactory = (HTTPAuthorizationFactory) request
				.getAttribute("authFactory");
		Map<String, String> queryParams = new HashMap<String, String>();
		// The user id is sent twice, once in the query string and once inside the XML body.
		queryParams.put("id", String.valueOf(userid));

		URLResponse rr = HttpURLClient.sendRequest(url, queryParams,
				HTTPProxy.getHeaders(request), body, HttpMethod.POST,
				authFactory, false, true);
		// Any status other than exactly 200, including other 2xx codes, is reported to the caller
		// as 400 with a fixed message.
		if (rr.getStatusCode() == 200) {
			return Response.status(200).build();
		} else {
			return Response.status(400).entity(
					"Error resetting password.").build();
		}
	}

	@POST
	@Path("/resetPasswordByToken")
	public static Response resetPasswordByToken(@Context ServletContext ctx,
			@Context HttpServletRequest request,
			@QueryParam("token") String token,
			@QueryParam("username") String username,
			@QueryParam("password") String password,
			@QueryParam("passwordRepeat") String passwordRepeat)
					throws Exception {
		throw new OperationNotSupportedException();
	}

	@POST
	@Path("/sendPasswordResetMail")
	public static Response sendResetToken(@Context ServletContext ctx,
			@Context HttpServletRequest request,
			@QueryParam("username") String username) throws Exception {
		throw new OperationNotSupportedException();
	}

	// Escapes XML special characters; null stays null.
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		// The ampersand is replaced first so that the entities added by the later replacements are
		// not escaped again. For example, "a<b" becomes "a&lt;b" and not "a&amp;lt;b".
		return value.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
}
