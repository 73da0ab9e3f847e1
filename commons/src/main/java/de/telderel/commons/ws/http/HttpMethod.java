package de.telderel.commons.ws.http;

/**
 * The HTTP methods the clients send.
 */
public enum HttpMethod {
	GET, POST
}
