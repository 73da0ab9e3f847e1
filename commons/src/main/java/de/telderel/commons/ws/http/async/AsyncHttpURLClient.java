package de.telderel.commons.ws.http.async;

import de.telderel.commons.ws.http.auth.HTTPAuthorizationFactory;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.InvocationCallback;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Cookie;

/**
 * Sends GET requests asynchronously with the JAX-RS client and hands the answers to callbacks.
 */
public class AsyncHttpURLClient {

	private final Client client = ClientBuilder.newClient();
	private final Set<CommonInvocationCallback<?>> pending = new HashSet<CommonInvocationCallback<?>>();
	private Cookie[] sessionCookies;
	private String authorizationHeader;

	/** Sends the session cookies with the following requests. */
	public void setSessionCookies(Cookie[] sessionCookies) {
		this.sessionCookies = sessionCookies;
	}

	/** Sends Basic credentials with the following requests. */
	public void setAuthorizationHeader(String username, String password) {
		authorizationHeader = HTTPAuthorizationFactory.basicAuthHeader(username, password);
	}

	/**
	 * Starts a GET of the url with the query parameters and returns at once; the callback gets the body of a
	 * successful answer, or the failure. Either way the callback counts as finished afterwards.
	 */
	public void get(String url, Map<String, String> queryParams, final CommonInvocationCallback<String> callback) {
		WebTarget target = client.target(url);
		if (queryParams != null)
			for (Map.Entry<String, String> e : queryParams.entrySet())
				if (e.getValue() != null)
					target = target.queryParam(e.getKey(), e.getValue());
		synchronized (this) {
			pending.add(callback);
		}
		target.request().header("Authorization", authorizationHeader)
				.header("Cookie", sessionCookies == null ? null : HTTPAuthorizationFactory.toCookieHeader(sessionCookies))
				.async().get(new InvocationCallback<String>() {
					@Override
					public void completed(String response) {
						try {
							callback.completed(response);
						} finally {
							setFinished(callback);
						}
					}

					@Override
					public void failed(Throwable throwable) {
						try {
							callback.failed(throwable);
						} finally {
							setFinished(callback);
						}
					}
				});
	}

	/** Marks the callback as finished. */
	public synchronized void setFinished(CommonInvocationCallback<?> callback) {
		pending.remove(callback);
		notifyAll();
	}

	/** Waits until every callback has finished; returns true then. */
	public synchronized boolean allCallbacksFinished() throws InterruptedException {
		while (!pending.isEmpty())
			wait();
		return true;
	}

	public void close() {
		client.close();
	}

}
