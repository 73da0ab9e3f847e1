package de.telderel.commons.ws.error;

import javax.ws.rs.WebApplicationException;

/**
 * An invalid answer from an upstream server; answered with HTTP 502.
 */
public class BadGatewayException extends WebApplicationException {

	private static final long serialVersionUID = 1L;

	public BadGatewayException(String message) {
		super(message, 502);
	}

}
