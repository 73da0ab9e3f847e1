package de.telderel.geometa.ui.server;

import de.telderel.commons.UserCredentials;
import de.telderel.commons.dto.Bookmark;
import de.telderel.commons.ws.http.auth.HTTPAuthorizationFactory;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.ext.Provider;

@Provider
@Path("/featuredDatasets")
public class FeaturedDatasets {

	/**
	 * Return the "featured datasets", i.e. the bookmarks of the configured read
	 * account.
	 */
	@GET
	@Path("/")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getFeaturedDatasets(@Context ServletContext ctx, @Context HttpServletRequest request) throws Exception {
		// Create an auth factory with the read account for reading the bookmarks
		HTTPAuthorizationFactory authFactory = new HTTPAuthorizationFactory();
		authFactory.setCredentials(new UserCredentials(ctx.getInitParameter("geonetworkReadUser"), ctx.getInitParameter("geonetworkReadUserPass")));
		request.setAttribute("authFactory", authFactory);

		// we are reading the bookmarks of the read account
		Optional<Set<Bookmark>> bookmarks = BookmarkTools.getBookmarks(ctx, request);

		if (bookmarks.isPresent()) {
			return Response.ok().entity(bookmarks.get()).build();
		} else {
			// The bookmarks could not be read. We just return an empty list.
			return Response.ok().entity(new HashSet<Bookmark>()).build();
		}
	}

	/**
	 * Get the thumbnail for a certain bookmark.
	 */
	@GET
	@Path("/{uuid}/thumbnail")
	@Produces(MediaType.TEXT_PLAIN)
	public static Response getFeaturedDatasetThumbnail(@Context ServletContext ctx, @Context HttpServletRequest request, @PathParam("uuid") String uuid) {
		// Create an auth factory with the read account for reading the bookmarks
		HTTPAuthorizationFactory authFactory = new HTTPAuthorizationFactory();
		authFactory.setCredentials(new UserCredentials(ctx.getInitParameter("geonetworkReadUser"), ctx.getInitParameter("geonetworkReadUserPass")));
		request.setAttribute("authFactory", authFactory);

		// we are reading the bookmarks of the read account
		String thumbnailUrl = BookmarkTools.getBookmarkThumbnail(ctx, request, uuid);

		return Response.status(thumbnailUrl == null ? Status.NOT_FOUND : Status.OK).entity(thumbnailUrl).build();
	}
}
