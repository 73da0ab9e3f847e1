/*
 * Proxies geocoding queries to the OpenCage service configured in servlet init parameters,
 * throttled to about one request per second. The timestamps of recent requests are kept in a list
 * stored as a servlet context attribute, so all requests in the application share them. Because
 * throttleRequests is static synchronized, callers pass through it one at a time, and a caller
 * that is sleeping holds back the others.
 */
package de.telderel.geometa.ui.server;

import de.telderel.commons.ws.http.HTTPProxy;
import de.telderel.commons.ws.http.HttpMethod;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

@Provider
@Path("")
public class Geocoding {

	/**
	 * Geocodes the given location with the configured OpenCage service.
	 * Requests are rate limited by the throttleRequests method.
	 * 
	 * @throws InterruptedException
	 */
	@GET
	@Path("/geocode")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response geocode(@Context ServletContext ctxt, @QueryParam("q") String location, @HeaderParam("referer") String referrer, @Context HttpServletRequest request)
			throws Exception {

		// A missing q becomes a 400 through BadRequestException before any configuration is read.
		if (location == null)
			throw new BadRequestException("Query parameter q is missing.");
		String key = ctxt.getInitParameter("opencagekey");
		// Encoding turns e.g. "Bad Hersfeld" into "Bad+Hersfeld", so spaces and ampersands cannot
		// break the query string.
		location = URLEncoder.encode(location, "UTF-8");
		String url = ctxt.getInitParameter("opencageurl");
		url = url + "?q=" + location + "&key=" + key;

		throttleRequests(1.0, ctxt);

		return HTTPProxy.pipeServiceRequest(url, HttpMethod.GET, null, null, null, null, true);
	}

	// Sleeps if the last requests, shared across all callers via the servlet context, exceed the rate limit.
	private static synchronized void throttleRequests(double rateLimitPerSecond, ServletContext ctx) throws InterruptedException {

		// For a limit of 1.0 this is 1000 + 100 = 1100 ms, slightly more than one interval.
		long sleepTimeMillis = (long) (1.0 / rateLimitPerSecond * 1000) + 100;
		List<Long> globalLastGeocodingRequests = (List<Long>) ctx.getAttribute("globalLastGeocodingRequests");
		if (globalLastGeocodingRequests == null) {
			globalLastGeocodingRequests = new ArrayList<>();
			ctx.setAttribute("globalLastGeocodingRequests", globalLastGeocodingRequests);
			System.out.println("Created lastgeocodingrequests object.");
		} else {
			System.out.println("Found lastgeocodingrequests object from ctx. Size: " + globalLastGeocodingRequests.size());
		}

		// At least two timestamps are needed to measure a span.
		if (globalLastGeocodingRequests.size() > 1) {

			// This is the span in seconds between the oldest and the newest entry. For example,
			// entries at 0 ms and 500 ms give 0.5, which is below 1.0, so the caller sleeps 1100
			// ms.
			double span = (globalLastGeocodingRequests.get(globalLastGeocodingRequests.size() - 1) - globalLastGeocodingRequests.get(0)) / 1000.0;
			if (span < 1.0 / rateLimitPerSecond) {
				Thread.sleep(sleepTimeMillis);
			} else {

				// For example, ten entries spread over 5 s give 2 per second, which is above the
				// limit, so the caller sleeps.
				double rate = globalLastGeocodingRequests.size() / span;
				if (rate > rateLimitPerSecond) {
					Thread.sleep(sleepTimeMillis);
				}
			}
		}

		// The timestamp is taken after any sleep, and the list is then trimmed to its ten newest
		// entries.
		globalLastGeocodingRequests.add(System.currentTimeMillis());
		if (globalLastGeocodingRequests.size() > 10) {
			globalLastGeocodingRequests.remove(0);
		}
	}

	public static void main(String[] args) throws InterruptedException {

	}

}
