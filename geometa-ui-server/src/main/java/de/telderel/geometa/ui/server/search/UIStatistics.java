/*
 * Serves catalog statistics as HTML fragments built from the upstream geometa service. Both
 * category endpoints forward the client's headers. When the client sent no authorization header,
 * they add basic credentials taken from servlet init parameters. Each endpoint calls the service,
 * checks the status with Tools.checkResponseHealth and only then parses JSON with the shared
 * mapper. Labels and names are escaped before they go into the markup. The sources endpoint
 * returns a fixed list, either as HTML or as plain text.
 */
package de.telderel.geometa.ui.server.search;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.telderel.commons.UserCredentials;
import de.telderel.commons.dto.json.CswCategory;
import de.telderel.commons.dto.json.CswSummary;
import de.telderel.commons.dto.json.GeonetworkSummary;
import de.telderel.commons.dto.json.GeonetworkSummarySubFacet;
import de.telderel.commons.dto.json.geometa.CategoriesResponse;
import de.telderel.commons.http.URLResponse;
import de.telderel.commons.ws.http.HTTPProxy;
import de.telderel.commons.ws.http.HttpMethod;
import de.telderel.commons.ws.http.HttpURLClient;
import de.telderel.commons.ws.http.auth.HTTPBasicAuthorizationFactory;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;
import javax.xml.bind.JAXBException;

@Provider
@Path("")
public class UIStatistics {
    /**
     * One mapper instance serves every request handled by this resource.
     */
    private ObjectMapper mapper = new ObjectMapper();

    public UIStatistics() throws JAXBException {

    }
    
    /*
     * returns the catalog statistics as HTML text with the record count and category links
     */
	@GET
	@Path("/statistics/{lang}/text")
	public Response getCatalogStatsAsText(
			 @Context ServletContext ctxt,
			 @PathParam("lang") String isoLang,
			 @Context HttpServletRequest request
			 ) throws Exception {

		Map<String, String> headers = HTTPProxy.getHeaders(request);
		HTTPBasicAuthorizationFactory authFactory = null; //Null assumes public / not authenticated
		System.out.println("Getting text categories");
		// Requests without their own credentials get the configured read-only user, so anonymous
		// visitors still see counts.
		if (headers.get("authorization") == null){
			System.out.println("no auth header, adding credentials...");
			authFactory = new HTTPBasicAuthorizationFactory();
			authFactory.setCredentials(new UserCredentials(ctxt.getInitParameter("geonetworkReadUser"), ctxt.getInitParameter("geonetworkReadUserPass")));
		}

		// The trailing "?" comes after the slash-terminated base that Tools.getGeometaServerUrl
		// supplies.
		String geometaServerUrl = Tools.getGeometaServerUrl(ctxt) + "api/statistics?";

		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("lang", isoLang);

		URLResponse rr = HttpURLClient.sendRequest(geometaServerUrl, queryParams, headers, null,  HttpMethod.GET, authFactory, false, true);
		// Must run before parsing: a 403 with client credentials, or any other non-200 status,
		// throws here.
		Tools.checkResponseHealth(headers, rr);

		CswSummary response = mapper.readValue(rr.getResponseStream(), CswSummary.class);
		StringBuilder b = new StringBuilder();
		// The info icon's title attribute carries the plain-text source list, with newlines, as a
		// hover tooltip.
		b.append("<p class=\"statstext\" style=\"align:center\">Find your geodata within <b>" + response.getCount() + "</b> datasets.&nbsp;&nbsp;<span id=\"statsbutton\" class=\"highlight\" title=\"" + getCatalogSources(false) + "\"><img src=\"img/information.png\" alt=\"sources\"></span></p>");
		
		if (response.getCategories() != null){
			b.append("</br><p class=\"statstext\" style=\"align:center\">");
			int cnt = 0;
			for (CswCategory cat: response.getCategories()){
				// The " - " separator goes before every entry except the first, e.g. "A (3) - B
				// (5)".
				if (cnt > 0) b.append(" - ");
				// Both null and empty labels fall back to the category name.
				String label = cat.getLabel() != null && !cat.getLabel().equals("") ? cat.getLabel() : cat.getName();
				// The raw name goes into the cat link parameter, the label is the visible text,
				// and both are escaped like isoLang.
				b.append("<a href=\"?t=*&cat=" + escapeHtml(cat.getName()) + "&lang=" + escapeHtml(isoLang) + "\">" + escapeHtml(label) + "</a>");
				if (cat.getCount() != null) b.append(" (" + cat.getCount() + ")");
				cnt++;
			}
			b.append("</p>");
		}
		else System.out.println("cats: " + response.getCategories());
		
		return Response.ok().entity(b.toString()).build();
	}
	
	

	@GET
	@Produces({ "text/html" })
	@Path("/statistics/{lang}/categories")
	public Response getCategoriesView(
			 @Context ServletContext ctxt,
			 @PathParam("lang") String isoLang,
			 @Context HttpServletRequest request
			 ) throws Exception {

		System.out.println("LANG: " + isoLang);
		Map<String, String> headers = HTTPProxy.getHeaders(request);
		HTTPBasicAuthorizationFactory authFactory = null; //Null assumes public / not authenticated
		if (headers.get("authorization") == null){
			authFactory = new HTTPBasicAuthorizationFactory();
			authFactory.setCredentials(new UserCredentials(ctxt.getInitParameter("geonetworkReadUser"), ctxt.getInitParameter("geonetworkReadUserPass")));
		}
		
		String geometaServerUrl = Tools.getGeometaServerUrl(ctxt) + "api/statistics/categories?";
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("lang", isoLang);

		URLResponse rr = HttpURLClient.sendRequest(geometaServerUrl, queryParams, headers, null,  HttpMethod.GET, authFactory, false, true);		
		Tools.checkResponseHealth(headers, rr);

		CategoriesResponse categories = mapper.readValue(rr.getResponseStream(), CategoriesResponse.class);
		StringBuilder b = new StringBuilder();
		if (categories.getCategories() != null) {
			//Sort categories
			Collections.sort(categories.getCategories(), new CategoriesComparator());
			b.append("<p class=\"statstext-left\" style=\"align:left\">");
			for (CswCategory cat: categories.getCategories()){
				String label = cat.getLabel() != null && !cat.getLabel().equals("") ? cat.getLabel() : cat.getName();
				// The extra tab=dataTab parameter distinguishes these links from the text view's
				// links; each entry starts on a new line through the leading break.
				b.append("</br><a href=\"?t=*&cat=" + escapeHtml(cat.getName()) + "&lang=" + escapeHtml(isoLang) + "&tab=dataTab\">" + escapeHtml(label) + "</a>");
				if (cat.getCount() != null) b.append(" (" + cat.getCount() + ")");
			}
			b.append("</p>");
		}
		else System.out.println("cats: " + categories.getCategories());

		return Response.ok().entity(b.toString()).build();
	}
	
	
	/**
	 * Lists the catalog's data sources, as html or as plain text
	 */
	
	@GET
	@Path("/statistics/sources")
	public static Response getSources( @HeaderParam("Content-Type") String contentType) throws Exception {
		String sourcesText = "";
		// The match is exact, so "text/html; charset=utf-8" or a missing header yields plain text.
		if ("text/html".equals(contentType)) sourcesText = getCatalogSources(true);
		else sourcesText = getCatalogSources(false);
		return Response.ok().entity(sourcesText).build();
	}

	private static String getCatalogSources(boolean html) {
		String crlf = html ? "<br/>" : "\n";
		String listStart = html ? "<ul style=\"align:left\">" : "";
		String listEnd = html ? "</ul>" : "";
		String lpStart = html ? "<li>" : "";
		// In plain text each item ends with a newline, giving "Current geodata sources:\n\nGerman
		// catalogues ...\nData.gov.uk\n...".
		String lpEnd = html ? "</li>" : crlf;
		String start = html ? "<p>" : "";
		String end = html ? "</p>" : "";
		
		return start + "Current geodata sources:" + crlf + crlf
		+ listStart 
		 + lpStart + "German catalogues of Baden-W&uuml;rttemberg, Mecklenburg-Vorpommern, Nordrhein-Westfalen, Sachsen" + lpEnd 
		 + lpStart + "Data.gov.uk" + lpEnd 
		 + lpStart + "British Geological Survey" + lpEnd
		 + lpStart + "Copernicus CMEMS Core Products - Marine datasets" + lpEnd
		 + lpStart + "Several single web services" + lpEnd 
		+listEnd
		+end;
	}

	//Escapes request and upstream values before writing them into html
	private static String escapeHtml(String s) {
		if (s == null) return null;
		// Ampersands are replaced first so the entities added afterwards are not escaped again:
		// "<" becomes "&lt;", not "&amp;lt;".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	public static void main(String[] args) throws IOException {
		// Reads stats.json relative to the working directory and prints counts for formats,
		// service types and topic categories.
		String file = "stats.json";
		GeonetworkSummary stats = Tools.gnStatisticsfromJson(null, file);
		System.out.println("count: " + stats.getCount());
		if (stats.getFormats() != null) for (GeonetworkSummarySubFacet sf: stats.getFormats()) System.out.println("format: " + sf.getName() + " : " + sf.getCount());
		if (stats.getServiceTypes() != null) for (GeonetworkSummarySubFacet sf: stats.getServiceTypes()) System.out.println("serviceType: " + sf.getName() + " : " + sf.getCount());
		if (stats.getTopicCats() != null) for (GeonetworkSummarySubFacet sf: stats.getTopicCats()) System.out.println("cat: " + sf.getLabel() + " : " + sf.getCount());
		else System.out.println("topic cats are null");
	}
	 
}
