/*
 * REST endpoints under account for the signed-in user's bookmarks. Each endpoint that takes a user
 * resolves the principal's name to a numeric id through UserRepository, throws
 * IllegalArgumentException for an unknown user, and then delegates storage to BookmarkRepository.
 * The listing endpoint also fetches each bookmarked record from the catalog through CSWProxy to
 * fill in title, description and provider, and builds a services URL for each bookmark from the
 * request URL. The status endpoint returns an empty entity.
 */
package de.telderel.geometa.server.api.account;

import de.telderel.commons.dto.Bookmark;
import de.telderel.commons.dto.xml.csw.GetRecordByIdResponse;
import de.telderel.commons.dto.xml.gmd.BasicIdentification;
import de.telderel.commons.dto.xml.gmd.PointOfContact;
import de.telderel.geocore.ws.repository.UserRepository;
import de.telderel.geometa.server.api.proxy.CSWProxy;
import de.telderel.geometa.server.tools.CatalogTools;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.ext.Provider;

/**
 * REST API methods for bookmarks.
 */
@Provider
@Path("account")
@Api(value = "account")
public class Bookmarks {

	/**
	 * Get all bookmarks of the current user
	 * 
	 * @param sec
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@GET
	@Path("/bookmarks")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getBookmarks(
			@Context ServletContext ctx,
			@Context SecurityContext sec,
			@Context HttpServletRequest request) throws Exception {
		String user = sec.getUserPrincipal().getName();
		// The id is an Integer rather than an int so that an unknown user can be caught as null
		// before it is unboxed into the repository's int parameter.
		Integer userid = UserRepository.getUserId(user);
		if (userid == null)
			throw new IllegalArgumentException("Could not get bookmarks for unknown user " + user + ".");
		Set<Bookmark> bookmarkedDatasets = BookmarkRepository.getBookmarkedDatasets(sec, userid);
		String requestUrl = request.getRequestURL().toString();
		String apiKeyword = "/api";
		String appPath = "";
		if (requestUrl.indexOf(apiKeyword) == -1)
			appPath = requestUrl.substring(0, (requestUrl.length() - 1));
		else
			appPath = requestUrl.substring(0, requestUrl.indexOf(apiKeyword));
		for (Bookmark bookmark : bookmarkedDatasets) {
			// The catalog is queried once per bookmark, so the response time of this endpoint
			// grows with the number of bookmarks.
			GetRecordByIdResponse record = CSWProxy.getRecordById0(
					request,
					ctx,
					bookmark.getUuid(),
					null,
					CatalogTools.getOutputSchemaType(ctx));
			String title = "";
			String provider = "";
			String description = "";
			// For the iso schema, the fields come from the metadata identification block. Any
			// other schema reads them from the plain record, and if that record is null all three
			// fields stay empty strings.
			if (CatalogTools.getOutputSchemaType(ctx).equals("iso")) {
				title = CSWProxy.getRecordTitle(CSWProxy.getRecordIdentification(record
						.getMdmetadata()));
				BasicIdentification basicIdentification = CSWProxy
						.getRecordIdentification(record.getMdmetadata());
				description = basicIdentification.getDescription().getCharacterString();
				List<PointOfContact> pointOfContacts = basicIdentification
						.getPointsOfContact();
				// The provider is the organisation name of the first point of contact that has
				// one, and the break skips all later contacts.
				if (pointOfContacts != null)
					for (PointOfContact rp : pointOfContacts)
						if (rp != null && rp.getResponsibleParty() != null
								&& rp.getResponsibleParty()
								.getOrganisationName() != null) {
							provider = rp.getResponsibleParty()
									.getOrganisationName()
									.getCharacterString();
							break;
						}
			} else if (record.getRecord() != null) {
				title = record.getRecord().getTitle();
				description = record.getRecord().getDescription();
				provider = record.getRecord().getPublisher();
			}
			bookmark.setTitle(title);
			bookmark.setDescription(description);
			bookmark.setProvider(provider);
			String endpoint = appPath
					+ apiKeyword
					+ "/services/"
					+ bookmark.getUuid() + "?";
			bookmark.setUrl(endpoint);
		}
		// The set read from the repository is returned after being filled in place, and as a
		// LinkedHashSet it keeps the order in which the rows were read.
		return Response.ok().entity(bookmarkedDatasets).build();
	}

	/**
	 * Save bookmark.
	 * 
	 * @param sec
	 * @param uuid
	 * @return
	 * @throws Exception
	 */
	@POST
	@Path("/bookmarks/{uuid}")
	@Produces(MediaType.TEXT_HTML)
	public static Response bookmarkUUID(@Context ServletContext ctxt,
			@Context SecurityContext sec,
			@PathParam("uuid") String uuid)
					throws Exception {
		String user = sec.getUserPrincipal().getName();
		Integer userid = UserRepository.getUserId(user);
		if (userid == null)
			throw new IllegalArgumentException("Could not bookmark uuid for unknown user " + user + ".");
		// replaceBookmark deletes any existing row for this user and uuid before inserting, so
		// posting the same uuid twice leaves a single bookmark.
		BookmarkRepository.replaceBookmark(userid, uuid);
		return Response.ok().build();
	}

	@DELETE
	@Path("/bookmarks/{uuid}")
	public static Response deleteBookmarkedUUID(@Context ServletContext ctxt,
			@Context SecurityContext sec,
			@PathParam("uuid") String uuid)
					throws Exception {
		String user = sec.getUserPrincipal().getName();
		Integer userid = UserRepository.getUserId(user);
		if (userid == null)
			throw new IllegalArgumentException("Could not delete bookmarked uuid for unknown user " + user
					+ ".");
		// Deleting a uuid that was never bookmarked still returns 200, because the repository does
		// not report how many rows were affected.
		BookmarkRepository.deleteBookmarkedUUID0(userid, uuid);
		return Response.ok().build();
	}

	/**
	 * Get the status of a bookmark. Not implemented yet, the returned status is always empty.
	 * 
	 * @param sec
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@GET
	@Path("/bookmarks/{uuid}/status")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response getServiceStatus(
			@Context ServletContext ctx,
			@Context SecurityContext sec,
			@Context HttpServletRequest request) throws Exception {
		// A null entity gives a 200 response with no body, and the uuid in the path is not bound
		// to any parameter of this method.
		String status = null;
		return Response.ok().entity(status).build();
	}

	/**
	 * Get a thumbnail to a bookmark.
	 * 
	 * @param sec
	 * @param uuid
	 * @return
	 * @throws Exception
	 */
	@GET
	@Path("/bookmarks/{uuid}/thumbnail")
	@Produces(MediaType.TEXT_PLAIN)
	public static Response getBookmarkThumbnail(@Context ServletContext ctxt,
			@Context SecurityContext sec,
			@PathParam("uuid") String uuid)
					throws Exception {
		System.out.println("requested thumbnail for uuid " + uuid);
		String user = sec.getUserPrincipal().getName();
		Integer userid = UserRepository.getUserId(user);
		if (userid == null)
			throw new IllegalArgumentException("Could not bookmark uuid for unknown user " + user + ".");
		// Both a missing row and a row whose thumbnail column is null yield null here, so either
		// case becomes a 404.
		String thumbnailUrl = BookmarkRepository.getBookmarkThumbnailUrl(userid, uuid);
		return Response.status(
				thumbnailUrl == null ? Response.Status.NOT_FOUND
						: Response.Status.OK)
				.entity(thumbnailUrl).build();
	}
}
