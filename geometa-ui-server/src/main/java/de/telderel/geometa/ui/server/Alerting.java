/*
 * Declares a POST /alertmail endpoint that does no work: every call throws
 * OperationNotSupportedException, so nothing is sent.
 */
package de.telderel.geometa.ui.server;

import javax.naming.OperationNotSupportedException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;

@Provider
@Path("")
public class Alerting {

	/**
	 * Sending alert mails is not supported.
	 * 
	 * @throws Exception
	 */
	@POST
	@Path("/alertmail")
	public static Response sendAlertMail(@Context ServletContext ctxt, @Context UriInfo uriinfo, @Context HttpServletRequest request) throws Exception {
		throw new OperationNotSupportedException();
	}

}
