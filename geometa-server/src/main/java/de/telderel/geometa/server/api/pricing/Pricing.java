/*
 * Answers GET requests under the pricing path with an HTML fragment stating the yearly licence
 * price, chosen only by whether a brokerId query parameter is present.
 */
package de.telderel.geometa.server.api.pricing;

import io.swagger.annotations.Api;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;

/**
 * Handler for product pricing with regard to broker membership.
 */
@Provider
@Path("pricing")
@Api(value = "pricing")
public class Pricing
{
  @GET
  @Path("/{uuid}")
  @Produces(MediaType.TEXT_HTML)
  public static Response get(@Context ServletContext ctxt, @Context UriInfo uriinfo,
               @Context HttpServletRequest request,
               @QueryParam("brokerId") String telderelBrokerId)
      throws Exception
  {
    String format = request.getHeader("Accept");
    // Same Accept rule as the licence terms: a null header passes, and any value lacking
    // "text/html" gets 406.
    if (format != null && !format.contains("text/html"))
      return Response.status(406).build();

    Integer fullPrice = null;
    Integer priceIfBrokered = 0;
    // Without brokerId, fullPrice is null, giving "unknown €". With any brokerId the result is "0
    // €".
    String price = (telderelBrokerId == null ? ((fullPrice == null ? "unknown" : fullPrice) + " €") : (priceIfBrokered + " €"));
    // This holds for every request past the 406 check, so the label is always prefixed, e.g.
    // "<b>Licence costs per year: </b>0 €".
    if (format == null || format.contains("text/html"))
      price = "<b>Licence costs per year: </b>" + price;

    return Response.ok().entity(price).build();
  }
}
