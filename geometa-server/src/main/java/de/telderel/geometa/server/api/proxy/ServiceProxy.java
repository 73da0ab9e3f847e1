/*
 * Resolves a metadata record's uuid to a remote service URL and relays the incoming request to it.
 * get hands the request to forward, which parses the optional link index and calls getURLByUUID.
 * That method looks the uuid up in a size-10 CacheMap kept in the ServletContext under
 * "uuid-list". On a miss it fetches the record through CSWProxy, filters the record's online links
 * with getRelevantLinks and caches them. getService then merges the client's and the URL's query
 * parameters and pipes the request through HTTPProxy, keeping the client's headers and the
 * request's auth factory only for URLs that isGeorepo accepts.
 */
package de.telderel.geometa.server.api.proxy;

import de.telderel.commons.CacheMap;
import de.telderel.commons.UserCredentials;
import de.telderel.commons.dto.DTOTools;
import de.telderel.commons.dto.xml.csw.GetRecordByIdResponse;
import de.telderel.commons.http.URLResponse;
import de.telderel.commons.ws.http.HTTPProxy;
import de.telderel.commons.ws.http.HTTPRequestParams;
import de.telderel.commons.ws.http.HttpMethod;
import de.telderel.commons.ws.http.HttpURLClient;
import de.telderel.commons.ws.http.auth.HTTPAuthorizationFactory;
import de.telderel.commons.ws.http.auth.HTTPBasicAuthorizationFactory;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.OperationNotSupportedException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;
import javax.xml.bind.JAXB;

@Provider
@Path("services")
@Api(value = "services")

public class ServiceProxy {

	/**
	 * Exposes GET services/{uuid}; the optional linkId query parameter selects which of the
	 * record's relevant links is used, and no body is passed since GET carries none.
	 */
	@GET
	@Path("/{uuid}")
	public static Response get(@Context ServletContext ctx, @Context UriInfo uriinfo,
			@Context HttpServletRequest request, @PathParam("uuid") String uuid, @QueryParam("linkId") String linkId) throws Exception {
		return forward(ctx, uriinfo, request, uuid, linkId, null);
	}

	private static Response forward(ServletContext ctx, UriInfo uriinfo, HttpServletRequest request, String uuid,
			String linkIdString, byte[] bodyBytes) throws Exception {

		// An empty uuid is treated like a missing one, so it skips the lookup and ends in the
		// NotFoundException below.
		if (uuid != null && uuid.equals(""))
			uuid = null;

		String body = null;
		if (bodyBytes != null)
			body = new String(bodyBytes);

		// Any method other than POST is forwarded as GET.
		HttpMethod method = request.getMethod().equals("POST") ? HttpMethod.POST : HttpMethod.GET;

		Integer linkId = null;
        // A missing or non-numeric linkId makes Integer.valueOf throw NumberFormatException, which
        // is swallowed and leaves linkId null; getURLByUUID then uses index 0.
        try {
            linkId = Integer.valueOf(linkIdString);
        } catch (Exception e) {}

        String remoteWMSUrl = null;

		if (uuid != null) {
			System.out.println("Getting remote WMS url by uuid...");
			remoteWMSUrl = getURLByUUID(ctx, request, uuid, linkId);
		}

		// Both a missing uuid and a uuid whose link cannot be resolved end here as 404.
		if (remoteWMSUrl == null) {
			throw new NotFoundException("Remote service url could not be resolved.");
		} else {
			return getService(remoteWMSUrl, uriinfo, request, body, method);
		}
	}

	private static String getURLByUUID(ServletContext ctx, HttpServletRequest request, String uuid, Integer linkId)
			throws Exception {
		System.out.println("Link id: " + linkId + " for uuid: " + uuid);
		// Index 0 selects the first relevant link of the record.
		if (linkId == null)
			linkId = 0;
		String remoteWMSUrl = null;
		
		// get cached url list, default cache size is 10
		CacheMap<String, List<String>> uuidMap = (CacheMap<String, List<String>>) ctx.getAttribute("uuid-list");
        // The cache is created on first use and stored in the servlet context, so later requests
        // to this application reuse the same map.
        if (uuidMap == null) {
            uuidMap = new CacheMap<String, List<String>>(10);
            ctx.setAttribute("uuid-list", uuidMap);
        }

		System.out.println("Cached url list: " + uuidMap);
		
		// get the relevant url if exists in cached url list of this uuid
		List<String> cachedUrls = uuidMap.get(uuid);
		if (cachedUrls != null) {
			// An index past the end of the cached list throws and is swallowed, leaving the URL
			// null so the record is fetched again below; a uuid cached with null also comes back
			// as null here and is looked up again.
			try {
				remoteWMSUrl = cachedUrls.get(linkId);
			} catch (Exception e) {}
		}

		// url not found, so do a csw request
		if (remoteWMSUrl == null) {
			List<String> links = new ArrayList<>();
			// ISO metadata yields its online links and a Dublin Core record its links; any other
			// result leaves the list empty.
			GetRecordByIdResponse record = CSWProxy.getRecordById0(request, ctx, uuid, null, ctx.getInitParameter("outputSchema"));
			if (!DTOTools.isNull(record)) {
				if (record.getMdmetadata() != null)
					links = CSWProxy.getOnlineLinks(record.getMdmetadata());
				else if (record.getRecord() != null)
					links = CSWProxy.getLinksDc(record.getRecord());

			}

			// A record without links is cached as null and null is returned, which forward turns
			// into NotFoundException.
			if (links == null || links.size() == 0) {
				uuidMap.put(uuid, null);
				return null;
			}

			List<String> realLinks = getRelevantLinks(links);

			List<String> cachedResourceLinks = new ArrayList<String>();
			for (String link : realLinks) {
				if (link != null)
					cachedResourceLinks.add(link);
			}
			uuidMap.put(uuid, cachedResourceLinks);

			List<String> linkList = uuidMap.get(uuid);
			// Now check if the link list has an entry for the requested linkId
			if (uuidMap.get(uuid) != null && linkList.size() >= linkId + 1)
				// if so, take it
				remoteWMSUrl = uuidMap.get(uuid).get(linkId);
		}

		System.out.println("Remote wms url: " + remoteWMSUrl);
		return remoteWMSUrl;
	}

	/**
	 * Builds a CSW 2.0.2 GetRecordById GET request for the full element set against the internal
	 * geometa URL, with the language defaulting to "eng". It returns the unmarshalled response, or
	 * null after printing any failure except a 403.
	 */
	@Deprecated
	static GetRecordByIdResponse getRecordById0(HttpServletRequest request, ServletContext ctx, String uuid,
			String isoLang) throws Exception {

		Map<String, String> queryParams = null;
		boolean useGET = true;

		if (isoLang == null)
			isoLang = "eng";

		if (useGET) {
			queryParams = new HashMap<String, String>();
			queryParams.put("service", "CSW");
			queryParams.put("version", "2.0.2");
			queryParams.put("request", "GetRecordById");
			queryParams.put("id", uuid);
			queryParams.put("elementSetName", "full");

			try {
				String geometaServerUrl = ctx.getInitParameter("geometaUrlInternal");
				geometaServerUrl = geometaServerUrl + (geometaServerUrl.endsWith("/") ? "" : "/");
				geometaServerUrl = geometaServerUrl + "api/" + isoLang + "/csw?";

				Map<String, String> headers = HTTPProxy.getHeaders(request);
				headers.put("Content-type", "application/xml; charset=UTF-8");

				HTTPBasicAuthorizationFactory authFactory = null;
				// The configured read user is sent via basic auth only when the client brought no
				// authorization header; otherwise the client's own header is forwarded.
				if (headers.get("authorization") == null) {
					authFactory = new HTTPBasicAuthorizationFactory();
					authFactory.setCredentials(new UserCredentials(ctx.getInitParameter("geonetworkReadUser"),
							ctx.getInitParameter("geonetworkReadUserPass")));
				}
				URLResponse response = HttpURLClient.sendRequest(geometaServerUrl, queryParams, headers, null, HttpMethod.GET,
						authFactory, false, true);
				
				// A 403 becomes ForbiddenException only for client-supplied credentials; it is
				// rethrown below so that the generic catch, which prints the error and returns
				// null, does not swallow it.
				if ((headers.get("authorization") != null) && response.getStatusCode() == 403) {
					// forbidden for the given user
					throw new ForbiddenException("");
				} 
				
				return JAXB.unmarshal(response.getResponseStream(), GetRecordByIdResponse.class);

			} catch (ForbiddenException fe) {
				throw fe;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			throw new OperationNotSupportedException("Not implemented.");
		}

		return null;
	}

	/**
	 * Returns links from given links. When no http link is found, it is non
	 * relevant
	 */
	static List<String> getRelevantLinks(List<String> link) {
		if (link == null)
			return null;

		List<String> links = new ArrayList<String>();
		String optDelimiter = "|";
		for (String l : link) {
			// split it into all resources on separator
			String[] split = l.split("\\" + optDelimiter);
			for (String s : split) {
				// take each distinct http or www link
				if (s != null && !s.equals("") && (s.startsWith("http") || s.startsWith("www:")) && !links.contains(s))
					links.add(s);
			}
		}
		return links;
	}

	/**
	 * Get the requested wms service, must be a valid url
	 */
	@SuppressWarnings("unused")
	public static Response getService(String remoteWMSUrl, UriInfo uriinfo, HttpServletRequest request, String body, HttpMethod method) throws Exception {

		if (remoteWMSUrl == null) {
			throw new IllegalArgumentException("Query parameter serviceUrl must not be null.");
		}

		// Client keys are lowercased so that the removals of "serviceurl", "uuid" and "linkid"
		// below match whatever case the client used.
		MultivaluedMap<String, String> map = new MultivaluedHashMap<>();
		for (String key : uriinfo.getQueryParameters().keySet()) {
			map.put(key.toLowerCase(), uriinfo.getQueryParameters().get(key));
		}

		if (remoteWMSUrl.contains("?")) {
			// there may be query parameters in the url string
			String[] splits = remoteWMSUrl.split("\\?");
			remoteWMSUrl = splits[0];
			if (splits.length > 1) {
				map.putAll(cleanQueryParams(splitKvpString(splits[1])));
			}
		}

		// The proxy's own control parameters are not passed on to the remote service.
		map.remove("serviceurl");
		map.remove("uuid");
		map.remove("linkid");

		Map<String, String> headers = HTTPProxy.getHeaders(request);

		// check if url points to a georepo server
		if (isGeorepo(remoteWMSUrl)) {
			// The auth factory is read from a request attribute and may be null, in which case no
			// credentials are attached.
			HTTPAuthorizationFactory authFactory = (HTTPAuthorizationFactory) request.getAttribute("authFactory");
			HTTPRequestParams params = new HTTPRequestParams();
			params.setUrl(remoteWMSUrl);
			params.setMethod(method);
			params.setQueryParams(map);
			params.setConnectionHeaders(headers);
			params.setAuthFactory(authFactory);
			params.setBody(body);
			params.setFollowRedirects(true);
			params.setHttps(remoteWMSUrl.startsWith("https://"));

			try {
				// The log line is wrapped in a try because a null auth factory or credentials
				// would throw here; the exception is only printed, so the request is still piped.
				System.out.println("Piping request to " + remoteWMSUrl + " with authfactory: "
						+ authFactory.getCredentials().getUsername() + " | "
						+ "****" + " and headers: " + headers.keySet());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return HTTPProxy.pipeServiceRequest(params, false, true);
		} else {
			// it is an external url, do normal call
			System.out.println("Calling external url " + remoteWMSUrl);
			// Client credentials, cookies and the referer are not sent to external hosts, and no
			// auth factory is set.
			headers.remove("authorization");
			headers.remove("cookie");
			headers.remove("referer");

			HTTPRequestParams params = new HTTPRequestParams();
			params.setUrl(remoteWMSUrl);
			params.setMethod(method);
			params.setQueryParams(map);
			params.setConnectionHeaders(headers);
			params.setAuthFactory(null);
			params.setBody(body);
			params.setFollowRedirects(true);
			params.setHttps(remoteWMSUrl.startsWith("https://"));

			return HTTPProxy.pipeServiceRequest(params, true, true);
		}
	}

	/**
	 * A plain prefix match against two fixed https base URLs; any other host, including the same
	 * host over http, counts as external.
	 */
	private static boolean isGeorepo(String url) {
		if (url.startsWith("https://data.tilestore.example/georepo-server/") || url.startsWith("https://dev.tilestore.example/georepo-server/"))
			return true;
		else
			return false;
	}

	/**
	 * Converts a kvp query string to a map where the key is the query parameter
	 * in lower case, as the client's keys are, and its value is the value assigned to it.
	 * 
	 * @param queryParams
	 * @return HashMap<String, List<String>>
	 */
	private static Map<String, List<String>> splitKvpString(String queryParams) {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		if (queryParams == null)
			return params;

		String[] kvp = queryParams.split("&");

		for (String s : kvp) {
			// "a=b=c" yields value "b", and a bare "flag" without "=" yields an empty string; keys
			// are lowercased and a repeated key keeps only its last value.
			String[] kv = s.split("=");
			String k = kv[0];
			String v = "";
			try {
				v = kv[1];
			} catch (ArrayIndexOutOfBoundsException e) {
			} // do nothing
			params.put(k.toLowerCase(), Arrays.asList(v));
		}

		return params;
	}

	/**
	 * Cleans the request and service query parameter. This is necessary in case of wms,
	 * when these parameters doesn't exist and consequently the parser sets its value to null
	 * 
	 * @param queryParams
	 */
	private static Map<String, List<String>> cleanQueryParams(Map<String, List<String>> queryParams) {
		// Keys produced by splitKvpString are already lowercase, so for them the lowercase
		// removals are the ones that match.
		queryParams.remove("request");
		queryParams.remove("REQUEST");
		queryParams.remove("service");
		queryParams.remove("SERVICE");

		return queryParams;
	}
}
