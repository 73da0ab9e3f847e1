/*
 * Account endpoints for licences that answer without stored data. The personal page returns an
 * empty 200. The licensed-geodata path serves the UUID set from getLicensedUUIDs either as JSON
 * or, for HTML requests, as the set's toString text.
 */
package de.telderel.geometa.server.api.account;

import io.swagger.annotations.Api;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * REST API methods for licences.
 */
@Provider
@Path("account")
@Api(value = "account")
public class Licences {

	@GET
	@Path("/personal")
	@Produces(MediaType.TEXT_HTML)
	public static Response getPersonalHTML(
			@Context ServletContext ctxt)
					throws Exception {
		return Response.ok().build();
	}

	/**
	 * This method shares its path with getLicensedHTML, and JAX-RS chooses between the two by
	 * matching the request's Accept header against their Produces types.
	 */
	@GET
	@Path("/geodata/licensed")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getLicensedJSON(
			@Context ServletContext ctxt)
					throws Exception {
		Set<String> licensedUUIDs =
				getLicensedUUIDs();
		return Response.ok().entity(licensedUUIDs).build();
	}

	@GET
	@Path("/geodata/licensed")
	@Produces(MediaType.TEXT_HTML)
	public static Response getLicensedHTML(
			@Context ServletContext ctxt)
					throws Exception {
		Set<String> licensedUUIDs =
				getLicensedUUIDs();
		// The set's toString gives text such as "[a, b]", and for the empty set it gives "[]".
		return Response.ok().entity(licensedUUIDs.toString()).build();
	}

	/**
	 * A new, empty LinkedHashSet is built on each call, so JSON clients receive an empty array.
	 */
	public static Set<String> getLicensedUUIDs() {
		Set<String> licensedUUIDs = new LinkedHashSet<String>();
		return licensedUUIDs;
	}

}
