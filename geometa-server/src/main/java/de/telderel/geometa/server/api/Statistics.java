/*
 * Serves catalog statistics under the statistics path. The summary and count endpoints each run a
 * fresh GetRecords request through CSWProxy, using the outputSchema init parameter, and read the
 * number of matched records from the search results. A null response or null search results gives
 * a 500. The summary and categories endpoints both attach the fixed ISO topic category list from
 * getCatalogCategories, which is rebuilt on every call and needs no catalog request.
 */
package de.telderel.geometa.server.api;

import de.telderel.commons.dto.json.CswCategory;
import de.telderel.commons.dto.json.CswSummary;
import de.telderel.commons.dto.json.geometa.CategoriesResponse;
import de.telderel.commons.dto.json.geometa.StatisticsCountResponse;
import de.telderel.commons.dto.xml.csw.GetRecordsResponse;
import de.telderel.geometa.server.api.proxy.CSWProxy;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;

import org.apache.log4j.Logger;

@Provider
@Path("statistics")
@Api(value = "Statistics")
public class Statistics {
	/**
	 * This logger is shared by all endpoints, and only the 500 branches write to it.
	 */
	final static Logger logger = Logger.getLogger(Statistics.class);

	@GET
	@Path("")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getStatistics(
			@Context ServletContext ctx,
			@Context UriInfo uriinfo,
			@Context HttpServletRequest request)
					throws Exception {
		// Nothing is cached here, so the summary and count endpoints each cost one catalog request
		// per call.
		GetRecordsResponse records = CSWProxy.getRecords(
				request,
				ctx,
				false,
				ctx.getInitParameter("outputSchema"));
		// Both the response and its search results are checked because the count is read from the
		// search results.
		if (records != null && records.getSearchResults() != null) {
			CswSummary summary = new CswSummary();
			// The matched count is set in the form the response returns it, whereas the count
			// endpoint narrows it with intValue.
			summary.setCount(records.getSearchResults().getNumberOfRecordsMatched());
			summary.setCategories(getCatalogCategories());
			return Response.ok().entity(summary).build();
		} else {
			logger.error("GetRecords response must not be null.");
			return Response.status(500).build();
		}
	}

	@GET
	@Path("/count")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getCatalogCount(
			@Context ServletContext ctx,
			@Context HttpServletRequest request) throws Exception {
		GetRecordsResponse records = CSWProxy.getRecords(
				request,
				ctx,
				false,
				ctx.getInitParameter("outputSchema"));
		if (records != null && records.getSearchResults() != null) {
			StatisticsCountResponse response = new StatisticsCountResponse();
			// intValue converts the matched count to the int that StatisticsCountResponse holds.
			response.setCount(records.getSearchResults().getNumberOfRecordsMatched().intValue());
			return Response.ok().entity(response).build();
		} else {
			logger.error("GetRecords response must not be null.");
			return Response.status(500).build();
		}
	}

	@GET
	@Path("/categories")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getCategories(
			@Context ServletContext ctx,
			@Context HttpServletRequest request) throws Exception {
		// No catalog request is made on this path, so the category list comes only from the fixed
		// map below.
		CategoriesResponse response = new CategoriesResponse();
		response.setCategories(getCatalogCategories());
		return Response.ok().entity(response).build();
	}

	/**
	 * Builds one CswCategory for each of the 19 distinct ISO topic keys, using the key as the name
	 * and the English text as the label. The list follows HashMap iteration order, not the order
	 * of the put calls, so callers should not depend on its order.
	 */
	private static List<CswCategory> getCatalogCategories() {
		Map<String, String> supportedIsoTopicCategories = new HashMap<String, String>();
		supportedIsoTopicCategories.put("farming", "Farming");
		supportedIsoTopicCategories.put("biota", "Biota");
		supportedIsoTopicCategories.put("boundaries", "Boundaries");
		supportedIsoTopicCategories.put(
				"climatologyMeteorologyAtmosphere",
				"Climatology, meteorology, atmosphere");
		supportedIsoTopicCategories.put("economy", "Economy");
		supportedIsoTopicCategories.put("elevation", "Elevation");
		supportedIsoTopicCategories.put("environment", "Environment");
		supportedIsoTopicCategories.put("geoscientificInformation", "Geoscientific information");
		supportedIsoTopicCategories.put("health", "Health");
		supportedIsoTopicCategories.put("imageryBaseMapsEarthCover", "Imagery base maps earth cover");
		supportedIsoTopicCategories.put("intelligenceMilitary", "Intelligence military");
		supportedIsoTopicCategories.put("inlandWaters", "Inland waters");
		supportedIsoTopicCategories.put("location", "Location");
		supportedIsoTopicCategories.put("oceans", "Oceans");
		supportedIsoTopicCategories.put("planningCadastre", "Planning cadastre");
		supportedIsoTopicCategories.put("society", "Society");
		supportedIsoTopicCategories.put("structure", "Structure");
		supportedIsoTopicCategories.put("transportation", "Transportation");
		supportedIsoTopicCategories.put("utilitiesCommunication", "UtilitiesCommunication");
		List<CswCategory> categories = new ArrayList<CswCategory>();
		// A new object is assigned on each pass, so every list entry is a separate instance.
		CswCategory topic;
		for (String key : supportedIsoTopicCategories.keySet()) {
			topic = new CswCategory();
			topic.setName(key);
			topic.setLabel(supportedIsoTopicCategories.get(key));
			categories.add(topic);
		}
		return categories;
	}
}
