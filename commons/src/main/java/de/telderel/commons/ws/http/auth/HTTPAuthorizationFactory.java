package de.telderel.commons.ws.http.auth;

import de.telderel.commons.UserCredentials;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.ws.rs.core.Cookie;

/**
 * Authenticates requests with session cookies or, if there are none, with Basic credentials.
 */
public class HTTPAuthorizationFactory {

	protected UserCredentials credentials;
	protected Cookie[] sessionCookies;

	public UserCredentials getCredentials() {
		return credentials;
	}

	public void setCredentials(UserCredentials credentials) {
		this.credentials = credentials;
	}

	public Cookie[] getSessionCookies() {
		return sessionCookies;
	}

	public void setSessionCookies(Cookie[] sessionCookies) {
		this.sessionCookies = sessionCookies;
	}

	/** Sets the Cookie header from the session cookies, else the Basic Authorization header from the credentials. */
	public void authorize(URLConnection connection) {
		if (sessionCookies != null && sessionCookies.length > 0)
			connection.setRequestProperty("Cookie", toCookieHeader(sessionCookies));
		else
			authorizeBasic(connection);
	}

	/** Sets the Basic Authorization header if there are credentials; answers whether it did. */
	protected boolean authorizeBasic(URLConnection connection) {
		if (credentials == null || credentials.getUsername() == null)
			return false;
		connection.setRequestProperty("Authorization", basicAuthHeader(credentials.getUsername(), credentials.getPassword()));
		return true;
	}

	/** Returns "Basic base64(username:password)". */
	public static String basicAuthHeader(String username, String password) {
		String userPass = username + ":" + (password == null ? "" : password);
		return "Basic " + Base64.getEncoder().encodeToString(userPass.getBytes(StandardCharsets.UTF_8));
	}

	/** Returns the cookies as the value of a Cookie header: "name=value; name2=value2". */
	public static String toCookieHeader(Cookie[] cookies) {
		StringBuilder b = new StringBuilder();
		for (Cookie c : cookies)
			if (c != null)
				b.append(b.length() > 0 ? "; " : "").append(c.getName()).append('=').append(c.getValue());
		return b.toString();
	}

}
