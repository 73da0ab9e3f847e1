/*
 * Serves licence endpoints under the licence path, each keyed by a uuid path segment. A POST
 * answers with an empty 200 response, and a GET returns fixed HTML licence terms. Both methods are
 * static and share no state, so they can be called in any order.
 */
package de.telderel.geometa.server.api.licence;

import io.swagger.annotations.Api;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;

/**
 * Handler for licence purchase and licence terms.
 */
@Provider
@Path("licence")
@Api(value = "licence")
public class Licence
{

  @POST
  @Path("/{uuid}/add")
  @Produces(MediaType.TEXT_HTML)
  public static Response addLicense(@Context ServletContext ctxt, @Context UriInfo uriinfo,
                               @Context HttpServletRequest request, @PathParam("uuid") String uuid)
                                             throws Exception
  {
    // Answers 200 OK with no entity, whatever uuid is given.
    return Response.ok().build();
  }

  @GET
  @Path("/{uuid}/terms")
  @Produces(MediaType.TEXT_HTML)
  public static Response getTerms(@Context ServletContext ctxt, @Context UriInfo uriinfo,
               @Context HttpServletRequest request, @PathParam("uuid") String uuid)
                throws Exception
  {
    String format = request.getHeader("Accept");
    if (format != null && !format.contains("text/html"))
      return Response.status(406).build();

    // Check if the data is licensed
    boolean available = true;

    String terms = null;
    // Because available is true and non-HTML Accept values have already returned 406, every
    // request that reaches this point takes this branch, so the entity sent below is never null.
    if (available && (format == null  || format.contains("text/html")))
    {
      // The same fixed terms are returned for every uuid.
      terms = "<b>Licence conditions: </b><ul><li>Period of licence: one year</li>"
                  + "<li>Licence renews automatically, if not cancelled one month before end of the term</li>"
                  + "<li>Internal use only</li>"
                  + "<li>Organisation wide use (Does not include subdivisions which form separate legal entities)</li>"
                  + "<li>No redistribution, modification, copying or publication of the licenced material</li></ul>"
                  + "</br></br>"
                  + "<input type=\"button\" value=\"Go to secure licencing page\" />";
    }

    return Response.ok().entity(terms).build();
  }
}
