/*
 * Relays an incoming HTTP request to a remote service and returns that service's response. The
 * only mapped entry is a GET on /proxy. forward picks the target, which is either the configured
 * geometa server's services path for a uuid or the serviceUrl parameter, and getService sends the
 * request. getService uses isInternalUrl's prefix list to choose between two paths. Internal
 * targets keep the caller's headers and fall back to a configured read user, while external
 * targets lose credential headers and the proxy's own parameters before
 * HTTPProxy.pipeServiceRequest streams the reply.
 */
package de.telderel.geometa.ui.server;

import de.telderel.commons.UserCredentials;
import de.telderel.commons.ws.http.HTTPProxy;
import de.telderel.commons.ws.http.HTTPRequestParams;
import de.telderel.commons.ws.http.HttpMethod;
import de.telderel.commons.ws.http.auth.HTTPBasicAuthorizationFactory;
import de.telderel.geometa.ui.server.search.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;

@Provider
@Path("")
public class Proxy {

	@GET
	@Path("/proxy")
	public static Response get(@Context ServletContext ctxt, @Context UriInfo uriinfo, @Context HttpServletRequest request, @QueryParam("uuid") String uuid, @QueryParam("linkId") String linkIdString, @QueryParam("serviceUrl") String remoteWMSUrl) throws Exception {
		// Passes a null body, because only GET is mapped here and forward therefore never receives
		// request content.
		return forward(ctxt, uriinfo, request, uuid, linkIdString, remoteWMSUrl, null);
	}

	/**
	 * Forwards the Http Request to the service given by uuid or remoteWMSUrl.
	 *
	 * @return HTTP Response by the target WMS
	 */
	private static Response forward(ServletContext ctxt, UriInfo uriinfo, HttpServletRequest request, String uuid, String linkIdString, String remoteWMSUrl, byte[] requestBody) throws Exception {
		// Empty values count as absent, so "uuid=" neither overrides serviceUrl nor produces a
		// services path with no id.
		if (uuid != null && uuid.equals("")) {
			uuid = null;
		}
		if (remoteWMSUrl != null && remoteWMSUrl.equals("")) {
			remoteWMSUrl = null;
		}

		// param only feeds the log line below and, like the routing, prefers uuid when both are
		// given.
		String param = "";
		if (remoteWMSUrl != null) {
			param = remoteWMSUrl;
		}
		if (uuid != null) {
			param = uuid;
		}
		System.out.println("Geometa-ui-server - incoming proxy request: " + request.getMethod() + " " + param + "\n");

		String body = null;
		if (requestBody != null) {
			body = new String(requestBody);
		}
		// Any method other than POST, such as PUT or HEAD, is forwarded as GET.
		HttpMethod method = request.getMethod().equals("POST") ? HttpMethod.POST : HttpMethod.GET;
		if (uuid != null) {
			// A uuid replaces any serviceUrl, so uuid "abc" yields the server url followed by
			// "api/services/abc?".
			remoteWMSUrl = Tools.getGeometaServerUrl(ctxt) + "api/services/" + uuid + "?";
		}
		if (remoteWMSUrl == null) {
			// Reached only when both uuid and serviceUrl were missing or empty.
			throw new NotFoundException("Remote service url could not be resolved.");
		}
		return getService(remoteWMSUrl, uriinfo, request, body, method);
	}

	public static Response getService(String remoteWMSUrl, UriInfo uriinfo, HttpServletRequest request, String body, HttpMethod method) throws Exception {
		if (remoteWMSUrl == null) {
			throw new IllegalArgumentException("Query parameter serviceUrl must not be null.");
		}
		// request.getSession() creates a session if none exists, so this call always yields a
		// context.
		ServletContext ctx = request.getSession().getServletContext();

		// copy query parameters
		MultivaluedMap<String, String> queryParams = new MultivaluedHashMap<String,String>();
		// Copies into a separate map so the removals below leave uriinfo's parameters intact; the
		// tile branch still reads x, y and z from uriinfo.
		for(String key: uriinfo.getQueryParameters().keySet()) {
			queryParams.put(key, uriinfo.getQueryParameters().get(key));
		}
		Map<String, String> headers = HTTPProxy.getHeaders(request);

		// if the remote url is internal, internal user/password should be used
		if (isInternalUrl(ctx, remoteWMSUrl)) {
			System.out.println("Calling internal url " + remoteWMSUrl);

			// without an authorization header the default read user is used
			HTTPBasicAuthorizationFactory authFactory = null;
			// When an authorization header is present, authFactory stays null and the request goes
			// out with the caller's own headers.
			if (headers.get("authorization") == null) {
				System.out.println("With non-logged-in basic auth.");
				authFactory = new HTTPBasicAuthorizationFactory();
				authFactory.setCredentials(
						new UserCredentials(
								ctx.getInitParameter("geonetworkReadUser"), 
								ctx.getInitParameter("geonetworkReadUserPass")));
			}
			// otherwise the incoming authorization header is passed on
			else {
				System.out.println("With default authentication.");
			}

			HTTPRequestParams params = new HTTPRequestParams();
			params.setUrl(remoteWMSUrl);
			params.setMethod(method);
			params.setQueryParams(queryParams);
			params.setConnectionHeaders(headers);
			params.setAuthFactory(authFactory);
			params.setBody(body);
			params.setFollowRedirects(true);
			params.setHttps(remoteWMSUrl.startsWith("https://"));
			return HTTPProxy.pipeServiceRequest(params, false, true);
		}

		// if the remote url is external, remove "authorization", "cookie" and "referer" headers
		else {
			System.out.println("Calling external url " + remoteWMSUrl);
			// These are removed so the caller's credentials, cookies and originating page are not
			// sent to third-party hosts.
			headers.remove("authorization");
			headers.remove("cookie");
			headers.remove("referer");
			// remove the proxy's own parameters from the queryParams
			queryParams.remove("serviceUrl");
			// These parameters steer this proxy and would otherwise be appended to the remote
			// query.
			queryParams.remove("uuid");
			queryParams.remove("linkId");

			// support for omniscale online basemap service
			if (remoteWMSUrl.contains("maps.omniscale.net")) {
				// The target url is rebuilt from the original x, y and z values; they are then
				// dropped so they are not sent a second time as query parameters.
				remoteWMSUrl = OmniscaleResource.getTileUrl(ctx, uriinfo.getQueryParameters().getFirst("x"), uriinfo.getQueryParameters().getFirst("y"), uriinfo.getQueryParameters().getFirst("z"), true);
				queryParams.remove("x");
				queryParams.remove("y");
				queryParams.remove("z");
			}
			

			HTTPRequestParams params = new HTTPRequestParams();
			params.setUrl(remoteWMSUrl);
			params.setMethod(method);
			params.setQueryParams(queryParams);
			params.setConnectionHeaders(headers);
			params.setAuthFactory(null);
			params.setBody(body);
			params.setFollowRedirects(true);
			params.setHttps(remoteWMSUrl.startsWith("https://"));
			return HTTPProxy.pipeServiceRequest(params, true, true);
		}
	}

	private static boolean isInternalUrl(ServletContext ctx, String url) {
		ArrayList<String> georepoPublicWorkspaces = new ArrayList<String>();
		String pWs = ctx.getInitParameter("georepo-public-workspaces");
		if (pWs!=null) {
			// The split does no trimming, so "a, b" yields the workspace " b", which will not
			// match a normal url.
			georepoPublicWorkspaces = new ArrayList<String>(Arrays.asList(pWs.split(",")));
		}

		List<String> internal = new ArrayList<String>();
		try {
			String geometaServerUrl = Tools.getGeometaServerUrl(ctx);
			if (geometaServerUrl != null && !geometaServerUrl.isEmpty()) {
				internal.add(geometaServerUrl + "api/");
			}
		} catch (Exception e) {
			// On failure only the workspace prefixes are checked, and geometa server urls are
			// treated as external.
			System.out.println("Geometa server url could not be resolved: " + e.getMessage());
		}
		for(String ws : georepoPublicWorkspaces) {
			// Each workspace adds two prefixes, one for each of the two hosts.
			internal.add("https://data.tilestore.example/georepo-server/" + ws);
			internal.add("https://dev.tilestore.example/georepo-server/" + ws);
		}
		for (String link : internal) {
			// This is a plain prefix match with no trailing slash, so workspace "pub" also matches
			// "pubx/...".
			if (url.startsWith(link)) {
				return true;
			}
		}
		return false;
	}

}
