/*
 * Runs at the JAX-RS authentication priority, before resource methods. Any request with a Basic
 * username or a GSESSIONID cookie gets a Basic-first authorization factory holding both, stored as
 * a servlet request attribute so later code can pass those credentials on. Only the paths login
 * and account/... are then checked against the users table. A miss aborts with 401 and a Basic
 * challenge, and a hit installs a security context whose principal is the username.
 */
package de.telderel.geometa.server.filter;

import de.telderel.commons.UserCredentials;
import de.telderel.commons.jdbc.JDBCConnectionJNDI;
import de.telderel.commons.ws.http.auth.HTTPBasicAuthorizationFactory;
import de.telderel.geometa.server.tools.CatalogTools;

import java.io.IOException;
import java.security.Principal;
import java.sql.PreparedStatement;

import javax.annotation.Priority;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.ext.Provider;

/**
 * Puts the request's Basic credentials and GSESSIONID cookie into the request attribute
 * "authFactory", and lets only users of the users table reach /login and /account/*.
 */
@Provider
@Priority(Priorities.AUTHENTICATION)
public class AuthenticationFilter implements ContainerRequestFilter {
	@Context
	private HttpServletRequest httprequest;

	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {
		// The result is dereferenced without a null check, so getUserCredentials has to return an
		// object even when the header is missing; its username is then null.
		UserCredentials credentials = CatalogTools.getUserCredentials(requestContext.getHeaderString(HttpHeaders.AUTHORIZATION));
		Cookie session = requestContext.getCookies().get("GSESSIONID");
		if (credentials.getUsername() != null || session != null) {
			HTTPBasicAuthorizationFactory authFactory = new HTTPBasicAuthorizationFactory();
			authFactory.setCredentials(credentials);
			if (session != null)
				authFactory.setSessionCookies(new Cookie[] { session });
			// The attribute is set before the path check, so it is there on every path, including
			// those that need no login.
			httprequest.setAttribute("authFactory", authFactory);
		}

		String path = requestContext.getUriInfo().getPath();
		// Paths come without a leading slash; for example account/bookmarks is guarded, while
		// account or accounts alone is not.
		if (!path.equals("login") && !path.startsWith("account/"))
			return;
		if (!isUser(credentials)) {
			requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED)
					.header(HttpHeaders.WWW_AUTHENTICATE, "Basic realm=\"geometa\"").build());
			return;
		}
		// A lambda works because getName is the one abstract method of Principal; it reads the
		// username each time it is called.
		final Principal principal = credentials::getUsername;
		requestContext.setSecurityContext(new SecurityContext() {
			public Principal getUserPrincipal() { return principal; }
			// No roles are ever granted, so any role check fails.
			public boolean isUserInRole(String role) { return false; }
			public boolean isSecure() { return httprequest.isSecure(); }
			public String getAuthenticationScheme() { return BASIC_AUTH; }
		});
	}

	// True if the users table holds this username with this password.
	private static boolean isUser(UserCredentials credentials) {
		// A missing username or password is rejected without a database query.
		if (credentials.getUsername() == null || credentials.getPassword() == null)
			return false;
		JDBCConnectionJNDI jdbc = null;
		try {
			jdbc = new JDBCConnectionJNDI("jdbc/geometaResource");
			PreparedStatement ps = jdbc.prepareStatement("SELECT id FROM users WHERE username=? AND password=?;");
			ps.setString(1, credentials.getUsername());
			ps.setString(2, credentials.getPassword());
			return ps.executeQuery().next();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (jdbc != null)
				jdbc.closeAll();
		}
	}
}
