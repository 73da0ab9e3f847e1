package de.telderel.commons.ws.http.auth;

import java.net.URLConnection;

/**
 * Authenticates requests with Basic credentials; only without credentials are the session cookies sent.
 */
public class HTTPBasicAuthorizationFactory extends HTTPAuthorizationFactory {

	@Override
	public void authorize(URLConnection connection) {
		if (!authorizeBasic(connection))
			super.authorize(connection);
	}

}
