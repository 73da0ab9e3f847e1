package de.telderel.commons.ws.http.async;

import javax.ws.rs.client.InvocationCallback;

import org.apache.log4j.Logger;

/**
 * A callback for the requests of {@link AsyncHttpURLClient}; implementations handle the answer in
 * {@link #completed(Object)}. A failed request is logged.
 */
public abstract class CommonInvocationCallback<T> implements InvocationCallback<T> {

	private static final Logger LOGGER = Logger.getLogger(CommonInvocationCallback.class);

	@Override
	public void failed(Throwable throwable) {
		LOGGER.error("Asynchronous request failed: " + throwable);
	}

}
