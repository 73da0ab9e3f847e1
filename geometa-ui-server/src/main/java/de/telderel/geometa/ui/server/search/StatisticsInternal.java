/*
 * Serves catalogue statistics as ready-made HTML fragments by querying the upstream server's
 * api/statistics endpoint. The text and categories endpoints follow the same path: copy the
 * caller's headers, add basic-auth read credentials from the servlet init parameters only when the
 * caller sent no authorization header, send a GET with the lang parameter, reject bad replies,
 * parse the JSON summary and render topic categories as links. The sources endpoint, and the title
 * and popup in the text view, share one fixed source list whose markup depends on a flag. A main
 * method prints a summary parsed from a local file.
 */
package de.telderel.geometa.ui.server.search;

import de.telderel.commons.UserCredentials;
import de.telderel.commons.http.URLResponse;
import de.telderel.commons.ws.error.BadGatewayException;
import de.telderel.commons.ws.http.HTTPProxy;
import de.telderel.commons.ws.http.HttpMethod;
import de.telderel.commons.ws.http.HttpURLClient;
import de.telderel.commons.ws.http.auth.HTTPBasicAuthorizationFactory;
import de.telderel.commons.dto.json.GeonetworkSummary;
import de.telderel.commons.dto.json.GeonetworkSummarySubFacet;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

@Provider
@Path("")
public class StatisticsInternal {

	/**
	 * Builds a paragraph with the dataset count and source info, then a second paragraph listing
	 * the topic categories on one line.
	 */
	@GET
	@Path("/statistics/{lang}/text")
	public static Response getCatalogStatsAsText(
			@Context ServletContext ctxt, 
			@PathParam("lang") String isoLang,
			@Context HttpServletRequest request) throws Exception {
		System.out.println("LANG: " + isoLang);
		Map<String, String> headers = HTTPProxy.getHeaders(request);

		// Stays null when the caller sent its own authorization header; only otherwise are the
		// configured read user and password supplied.
		HTTPBasicAuthorizationFactory authFactory = null;
		System.out.println("calling text categories");
		if (headers.get("authorization") == null) {
			System.out.println("no auth header, adding credentials...");
			authFactory = new HTTPBasicAuthorizationFactory();
			authFactory.setCredentials( new UserCredentials( ctxt.getInitParameter( "geonetworkReadUser" ), 
					ctxt.getInitParameter( "geonetworkReadUserPass" ) ) );
		}

		String geometaServerUrl = Tools.getGeometaServerUrl(ctxt) + "api/statistics?";

		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("lang", isoLang);
		URLResponse rr = HttpURLClient.sendRequest(geometaServerUrl, queryParams, headers, null, HttpMethod.GET, authFactory, false, false);

		// A 403 becomes Forbidden only for callers who sent their own credentials; with the
		// configured read user, a 403 falls through to the bad-gateway case below like any other
		// non-200 status.
		if (headers.get("authorization") != null && rr.getStatusCode() == 403) {
			throw new ForbiddenException("");
		}

		if (rr.getStatusCode() != 200) {
			throw new BadGatewayException("Received invalid response from upstream server.");
		}

		GeonetworkSummary stats = Tools.gnStatisticsfromJson(rr.getResponseBody(), null);
		// With no count in the summary, 10000 is shown in its place.
		int datasetCount = stats.getCount() != null ? stats.getCount().intValue() : 10000;
		StringBuilder b = new StringBuilder();

		b.append("<p class=\"statstext\" style=\"align:center\">Find your geodata within <b>" + datasetCount + "</b> datasets.&nbsp;&nbsp;");
		// The title attribute gets the plain-text source list, and the popup below gets the HTML
		// list version.
		b.append("<span class=\"highlight\" title=\"" + getCatalogSources(false) + "\"><a href=\"#sourcesPopup\"><img src=\"img/information.png\" alt=\"sources\"></a></span>");
		b.append("<div id=\"sourcesPopup\" class=\"overlay\">" + 
				"<div class=\"popupFF\">" + getCatalogSources(true) + "<a href=\"#\"><button class=\"x\">&times;</button></a></div>" + 
				"</div>");
		b.append("</p>");
		if (stats.getTopicCats() != null) {
			b.append("</br>");
			b.append("<p class=\"statstext\" style=\"align:center\">");
			// Counts the entries written so that ' - ' goes only between them: categories A, B and
			// C render as 'A (n) - B (n) - C (n)'.
			int cnt = 0;
			for (GeonetworkSummarySubFacet sf : stats.getTopicCats()) {
				if (cnt > 0) {
					b.append(" - ");
				}
				// Falls back to the facet name when the label is null or empty.
				String label = (sf.getLabel() != null && !sf.getLabel().equals("")) ? sf.getLabel() : sf.getName();
				// The link filters on the facet name while the visible text is the label; all
				// three values are escaped.
				b.append("<a href=\"" + "?t=*&cat=" + escapeHtml(sf.getName()) + "&lang=" + escapeHtml(isoLang) + "\">" + escapeHtml(label) + "</a> (" + sf.getCount() + ")");
				cnt++;
			}
			b.append("</p>");
		} else {
			// Without topic categories, only the count paragraph is returned.
			System.out.println("cats: " + stats.getTopicCats());
		}
		return Response.ok().entity(b.toString()).build();
	}
	
	/**
	 * Lists the topic categories one per line, sorted, with links that also select the data tab.
	 */
	@GET
	@Path("/statistics/{lang}/categories")
	@Produces("text/html")
	public static Response getCategoriesView(
			@Context ServletContext ctxt, 
			@PathParam("lang") String isoLang,
			@Context HttpServletRequest request) throws Exception {
		System.out.println("LANG: " + isoLang);
		Map<String, String> headers = HTTPProxy.getHeaders(request);

		HTTPBasicAuthorizationFactory authFactory = null;
		if (headers.get("authorization") == null) {
			authFactory = new HTTPBasicAuthorizationFactory();
			authFactory.setCredentials( new UserCredentials( ctxt.getInitParameter( "geonetworkReadUser" ), 
					ctxt.getInitParameter( "geonetworkReadUserPass" ) ) );
		}


		String geometaServerUrl = Tools.getGeometaServerUrl(ctxt) + "api/statistics?";

		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("lang", isoLang);
		URLResponse rr = HttpURLClient.sendRequest(geometaServerUrl, queryParams, headers, null, HttpMethod.GET, authFactory, false, false);

		if (headers.get("authorization") != null && rr.getStatusCode() == 403) {
			throw new ForbiddenException("");
		}

		if (rr.getStatusCode() != 200) {
			throw new BadGatewayException("Received invalid response from upstream server.");
		}

		GeonetworkSummary stats = Tools.gnStatisticsfromJson(rr.getResponseBody(), null);
		StringBuilder b = new StringBuilder();
		if (stats.getTopicCats() != null) {
			// Sorts the summary's own list in place before rendering.
			Collections.sort(stats.getTopicCats(), new CategoriesComparator());
			b.append("<p class=\"statstext-left\" style=\"align:left\">");
			for (GeonetworkSummarySubFacet sf : stats.getTopicCats()) {
				String label = (sf.getLabel() != null && !sf.getLabel().equals("")) ? sf.getLabel() : sf.getName();
				// Each entry, the first included, starts with a line break.
				b.append("</br><a href=\"" + "?t=*&cat=" + escapeHtml(sf.getName()) + "&lang=" + escapeHtml(isoLang) + "&tab=dataTab\">" + escapeHtml(label) + "</a> (" + sf.getCount() + ")");
			}
			b.append("</p>");
		} else {
			// Without topic categories, the response is a 200 with an empty body.
			System.out.println("cats: " + stats.getTopicCats());
		}
		return Response.ok().entity(b.toString()).build();
	}

	@GET
	@Path("/statistics/sources")
	public static Response getSources() throws Exception {
		// Returns the plain-text form, with the items separated by newlines.
		return Response.ok().entity(getCatalogSources(false)).build();
	}
	
	/**
	 * With html true, the items become list elements after two '<br/>' breaks; with false, each
	 * item ends in a newline and no list markup is added.
	 */
	private static String getCatalogSources(boolean html) {
		String crlf = html ? "<br/>" : "\n";
		String listStart = html ? "<ul style=\"align:left\">"  : "";
		String listEnd = html ? "</ul>" : "";
		String lpStart = html ? "<li>" : "";
		String lpEnd = html ? "</li>" : crlf;
		
		return "Current geodata sources:" + crlf + crlf + 
				listStart +
				lpStart + "German catalogues of Baden-W&uuml;rttemberg, Mecklenburg-Vorpommern, Nordrhein-Westfalen, Sachsen" + lpEnd +
				lpStart + "Data.gov.uk" + lpEnd + 
				lpStart + "British Geological Survey" + lpEnd + 
				lpStart + "Copernicus CMEMS Core Products - Marine datasets" + lpEnd + 
				lpStart + "Several single web services" + lpEnd + 
				listEnd;
	}

	// escapes request and upstream values before they are written into the HTML output
	private static String escapeHtml(String value) {
		// Null passes through unchanged rather than becoming an empty string.
		if (value == null) {
			return null;
		}
		// Sized for the input; entities make the result longer, so 'a<b' becomes 'a&lt;b'.
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads stats.json through the parser's file argument and prints the count, formats, service
	 * types and topic categories, skipping any list that is null.
	 */
	public static void main(String[] args) throws IOException {

		String file = "stats.json";
		GeonetworkSummary stats = Tools.gnStatisticsfromJson(null, file);
		System.out.println("count: " + stats.getCount());
		if (stats.getFormats() != null) {
			for (GeonetworkSummarySubFacet sf : stats.getFormats()) {
				System.out.println("format: " + sf.getName() + " : " + sf.getCount());
			}
		}
		if (stats.getServiceTypes() != null) {
			for (GeonetworkSummarySubFacet sf : stats.getServiceTypes()) {
				System.out.println("serviceType: " + sf.getName() + " : " + sf.getCount());
			}
		}
		if (stats.getTopicCats()!= null) {
			for (GeonetworkSummarySubFacet sf : stats.getTopicCats()) {
				// Prints the label, not the name, unlike the two loops above.
				System.out.println("cat: " + sf.getLabel() + " : " + sf.getCount());
			}
		} else {
			System.out.println("topic cats are null");
		}

	}

}
