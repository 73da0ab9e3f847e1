/*
 * Static helpers for the UI server. They deserialize JSON into response DTOs and read servlet init
 * parameters for the service URL and the CSW output schema. They also turn a non-OK upstream
 * status into a JAX-RS exception. UIStatistics calls the URL and status helpers before it parses
 * each upstream reply.
 */
package de.telderel.geometa.ui.server.search;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.telderel.commons.dto.json.GeonetworkQueryResponse;
import de.telderel.commons.dto.json.GeonetworkSummary;
import de.telderel.commons.http.URLResponse;
import de.telderel.commons.ws.error.BadGatewayException;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.core.Response;

public class Tools {
	

	/**
	 * Deserialize json to metadata profile
	 * @param json
	 * @param filename
	 */
	public static GeonetworkQueryResponse getGnMetadatafromJson(String json, String filename) throws IOException{
		ObjectMapper mapper = new ObjectMapper();
		// Lets a single JSON value fill a field typed as an array or collection.
		mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
		if (filename != null){
			// A non-null filename wins and json is ignored.
			return mapper.readValue(new File(filename), GeonetworkQueryResponse.class);
		}
		else
		{
			if (json == null) return null;
			// One outer bracket is stripped from each end, so "[{...}]" parses as the single
			// object inside.
			if (json.startsWith("[")) json = json.substring(1);
			if (json.endsWith("]")) json = json.substring(0, json.length() -1 );
			return mapper.readValue(json, GeonetworkQueryResponse.class);
		}
	}
	
	/**
	 * Deserialize statistics from json
	 * @param json
	 * @param filename
	 */
	public static GeonetworkSummary gnStatisticsfromJson(String json, String filename) throws IOException{
		ObjectMapper mapper = new ObjectMapper();
		if (filename != null) return mapper.readValue(new File(filename), GeonetworkSummary.class);
		if (json.startsWith("[")) json = json.substring(1);
		if (json.endsWith("]")) json = json.substring(0, json.length() -1 );
		return mapper.readValue(json, GeonetworkSummary.class);
	}

	
	/**
	 * Get geometa-services url from the servlet context init parameters
	 */
	public static String getGeometaServerUrl(ServletContext ctxt){
		String geometaServerUrl = ctxt.getInitParameter("geometaUrlInternal");
		return geometaServerUrl + (geometaServerUrl.endsWith("/")?"":"/"); 
	}

	/**
	 * Checks response status and throws exception if invalid.
	 * @param headers
	 * @param response
	 */
	public static void checkResponseHealth(Map<String, String> headers, URLResponse response) {
		// A 403 is passed through as Forbidden only when the client sent its own authorization
		// header; under the server's read credentials it falls through to the bad gateway case
		// below.
		if (headers.get("authorization") != null && response.getStatusCode() == Response.Status.FORBIDDEN.getStatusCode()) throw new ForbiddenException("");
		if (response.getStatusCode() != (Response.Status.OK.getStatusCode())) throw new BadGatewayException("Received invalid response from upstream server.");
	}
	
	public static String getOutputSchemaType (ServletContext ctx)
	{
		String outputSchemaType = ctx.getInitParameter("cswOutputSchema"); //expects iso or dc 
		// Any value other than exactly "dc" or "iso", including a missing parameter, yields "dc".
		return outputSchemaType != null && ("dc".equals(outputSchemaType) || "iso".equals(outputSchemaType)) ? outputSchemaType : "dc";
	}

	public static String getOutputSchema (String outputSchemaType)
	{
		if (outputSchemaType.equals("iso")){
			return "http://www.isotc211.org/2005/gmd";
		}
		// "dc" and every other value map to an empty schema string.
		return "";
	}
	 
}
