/*
 * Rejects incoming JAX-RS requests, at authorization priority, unless the Referer header is a URL
 * whose host is in a fixed allow-list. filter reads the header from the injected servlet request
 * and passes it to allowDomain. When that returns false, filter aborts with a 403 plain-text
 * response. A missing or unparsable referer becomes a null host, which is never in the set, so
 * such requests are refused.
 */
package de.telderel.geometa.ui.server.filter;

import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Priority;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

@Provider
@Priority(Priorities.AUTHORIZATION)
public class DomainFilter implements ContainerRequestFilter {
    /**
     * Injected by the runtime; filter reads the referer header from it.
     */
    @Context
    private HttpServletRequest httprequest;

    @Context
    private ServletContext ctx;
 
    //Rejects requests whose referer is not one of the allowed domains.

    @Override

    public void filter(ContainerRequestContext requestContext) throws IOException {
    	String referrer = httprequest.getHeader("referer");
    	 
        if (!allowDomain(referrer)) {
        	requestContext.abortWith(Response.status(Response.Status.FORBIDDEN)
                    .entity("Authentication failed. Access denied.")
                    .type("text/plain")
                    .build());
        	System.out.println("Responding 403. Domain authentication failed.");
        } 
        
        
    }
    
    private static boolean allowDomain(String referrer) {
    	// The allow-list is rebuilt on every call and matched against the bare host only.
    	Set<String> allowedReferrers = new HashSet<String>();
    	allowedReferrers.add("localhost");
    	allowedReferrers.add("dev.portal.example");
    	allowedReferrers.add("portal.example");
    	allowedReferrers.add("www.portal.example");
    	
    	//referer could be URL so extract domain
    	URL hostReferrer = null;
    	try {
			hostReferrer = new URL(referrer);
		} catch (Exception e) {
			System.out.println("Warning only: ");
			e.printStackTrace();
		} 
    	// getHost drops port and path, so any port on an allowed host passes.
    	if (hostReferrer != null && hostReferrer.getHost() != null) {
    		referrer = hostReferrer.getHost();
    	} else referrer = null;
    	
    	if (!allowedReferrers.contains(referrer)) {
    		System.out.println("WARNING in DomainFilter: Request has been made from domain " + referrer + " which is not a valid referring domain. Returning empty response.");
    		return false;
    	}
    	return true;
    }

}
