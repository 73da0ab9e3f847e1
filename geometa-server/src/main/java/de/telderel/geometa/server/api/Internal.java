/*
 * Handles login and logout at the REST root. login takes the first session cookie from the
 * authFactory request attribute and requires it to be named GSESSIONID. It wraps the cookie's
 * value in a JWT built from the JWT_PRIVATE_SERVER_SECRET and JWT_ISSUER init parameters, returns
 * the token in the x-narimosessid header, and returns the caller's user id as JSON. Any exception
 * in that sequence becomes a bare 403. logout marks the request stateless and sends back an
 * emptied narimosessid cookie.
 */
package de.telderel.geometa.server.api;

import de.telderel.commons.dto.geometa.User;
import de.telderel.commons.json.JsonConverter;
import de.telderel.commons.ws.http.auth.HTTPAuthorizationFactory;
import de.telderel.geocore.ws.auth.JWTFactory;
import de.telderel.geocore.ws.repository.UserRepository;

import javax.naming.AuthenticationException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;

@Provider
@Path("")
public class Internal {
	/**
	 * Creates a JWT from the proxy session cookie and returns it in the x-narimosessid header.
	 * Returns 403 if no valid session could be created.
	 */
	@POST
	@Path("/login")
	@Produces(MediaType.APPLICATION_JSON)
	public static Response login(
			@QueryParam("sess") Boolean createSession,
			@Context SecurityContext sec,
			@Context UriInfo uriinfo,
			@Context ServletContext ctx,
			@Context HttpServletRequest request) {
		// This line runs outside the try, so a failure reading the principal propagates from the
		// method instead of becoming a 403.
		String loggedInUser = sec.getUserPrincipal().getName();
		Response.ResponseBuilder rb;
		String sessionToken;
		try {
			rb = Response.ok();
			// Only the first cookie in the array is examined. If its name is not GSESSIONID, an
			// IllegalStateException is thrown, which ends in a 403.
			Cookie c = ((HTTPAuthorizationFactory) request.getAttribute("authFactory")).getSessionCookies()[0];
			if (c == null)
				throw new AuthenticationException("No valid login credentials.");
			else if (!c.getName().equals("GSESSIONID"))
				throw new IllegalStateException("No valid authentication details provided.");
			sessionToken = c.getValue();
			System.out.println("Created session for user "
					+ loggedInUser);
			// A missing secret ends the login with a 403 through the catch below, whereas
			// JWT_ISSUER is passed on even when it is absent.
			if (ctx.getInitParameter("JWT_PRIVATE_SERVER_SECRET") == null)
				throw new IllegalStateException("Define jwt server secret!");
			JWTFactory jwtFactory = new JWTFactory(ctx.getInitParameter("JWT_PRIVATE_SERVER_SECRET"),
					ctx.getInitParameter("JWT_ISSUER"));
			jwtFactory.setAccessToken(sessionToken);
			String jwtToken = jwtFactory.createToken(0);
			rb.header("x-narimosessid", jwtToken);
			User user = new User();
			user.setId(UserRepository.getUserId(loggedInUser));
			rb.entity(JsonConverter.toJson(user));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Login: Successful, but no session created as no session token has been provided.");
			// The builder is replaced, so any header or entity set before the failure is
			// discarded.
			rb = Response.status(403);
		}
		return rb.build();
	}

	@POST
	@Path("/logout")
	public static Response logout(
			@Context SecurityContext sec,
			@Context UriInfo uriinfo,
			@Context HttpServletRequest request) {
		request.setAttribute("stateless", true);
		Response.ResponseBuilder rb = Response.ok();
		// An empty value with max age 0 tells the browser to drop the narimosessid cookie for path
		// /geometa-server/, and the final true flags it as secure.
		NewCookie c = new NewCookie("narimosessid", "", "/geometa-server/", null, null, 0, true);
		rb.cookie(new NewCookie[] { c });
		return rb.build();
	}
}
