/*
 * Serves catalogue data to the web UI in two ways. One path fetches a single metadata record as
 * JSON from the catalogue's query endpoint. The other proxies a WMS GetMap request to produce a
 * PNG thumbnail of a WKT geometry. Both paths call upstream through HttpURLClient. For the
 * metadata lookup, a caller without an authorization header gets the read-user credentials from
 * the servlet context's init parameters.
 */
package de.telderel.geometa.ui.server.search;

import de.telderel.commons.BBoxTools;
import de.telderel.commons.UserCredentials;
import de.telderel.commons.dto.BBox;
import de.telderel.commons.dto.json.GeonetworkQueryResponse;
import de.telderel.commons.http.URLResponse;
import de.telderel.commons.ws.http.HTTPProxy;
import de.telderel.commons.ws.http.HttpMethod;
import de.telderel.commons.ws.http.HttpURLClient;
import de.telderel.commons.ws.http.auth.HTTPBasicAuthorizationFactory;
import de.telderel.geometa.ui.server.OmniscaleResource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;

@Provider
@Path("")
public class CatalogueSearchInternal {

    public CatalogueSearchInternal() {
        super();
    }

    /**
     * Sends a GET to the server URL plus "api/q?" with the uuid and language, then parses the
     * response body as JSON into a GeonetworkQueryResponse; a null parse result is turned into a
     * NullPointerException rather than returned.
     */
    public static GeonetworkQueryResponse getMetadata (String isoLang, String uuid, ServletContext ctxt, HttpServletRequest request, String userAgent) throws Exception {
    	String geometaServerUrl = Tools.getGeometaServerUrl(ctxt) + "api/q?";
 		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("_content_type", "json");
		//Request params
		queryParams.put("fast", "index");
		queryParams.put("resultType", "details");
		queryParams.put("uuid", uuid);
		queryParams.put("lang", isoLang);
	    Map<String, String> headers = HTTPProxy.getHeaders(request);
	    HTTPBasicAuthorizationFactory authFactory = null;
	    // The caller's forwarded headers go upstream unchanged, so a logged-in user's own
	    // authorization is reused; only anonymous callers are given the configured read account.
	    if (headers.get("authorization") == null){
	    	authFactory = new HTTPBasicAuthorizationFactory();
	    	authFactory.setCredentials(new UserCredentials(ctxt.getInitParameter("geonetworkReadUser"), ctxt.getInitParameter("geonetworkReadUserPass")));
	    }
	    
		System.out.println("sending request to " + geometaServerUrl + " - with params " + queryParams);
		// The final flag is the one showThumbnailMap passes as responseAsStream; here it is false
		// and the body is read as text through getResponseBody.
		URLResponse rr = HttpURLClient.sendRequest(geometaServerUrl, queryParams, headers, null, HttpMethod.GET, authFactory, false, false);
		GeonetworkQueryResponse queryResponse = Tools.getGnMetadatafromJson(rr.getResponseBody(), null);
		if (queryResponse == null) throw new NullPointerException ("Query response must not be null.");
		
    	return queryResponse;
    }
    
    /*
     * Thumbnail service: returns a WMS map image for the given geometry
     */
	@GET
	@Produces("image/png")
	@Path("/getThumbnailMap")
	public static Response showThumbnailMap(
			 @Context ServletContext ctxt,
			 @Context UriInfo uriinfo,
			 @QueryParam("width") String width,
			 @QueryParam("background") String background,
			 @QueryParam("geomsrs") String geomsrs,
			 @QueryParam("geom") String bboxWKT,
			 @QueryParam("mapsrs") String mapsrs,
			 @Context HttpServletRequest request) throws Exception {
		
		// A missing geometry gives 404. Absent background and SRS values fall back to defaults, so
		// "omniscale" is the default path.
		if (bboxWKT == null) return Response.status(HttpServletResponse.SC_NOT_FOUND).build();
		if (background == null) background = "omniscale";
		if (mapsrs == null) mapsrs = "EPSG:3857";
		if (geomsrs == null) geomsrs = "EPSG:4326";
 		
		String serviceUrl = null;
	    Map<String, String> queryParams = null;
	    HTTPBasicAuthorizationFactory authFactory = null;
	    boolean responseAsStream = true;

		//Set queryparams
		if (background.equals("omniscale")) {
		    BBox bbox = BBoxTools.wktToBBox(bboxWKT);
		    if (bbox == null) return Response.status(HttpServletResponse.SC_NOT_FOUND).build();
			//check bbox for content tile size as the widthparam relates to a tileSize of 150px
			String bboxString = null;
			// Only EPSG:4326 geometries are padded, compared case-insensitively; other SRS values
			// keep the raw bbox. Example: x 10..20 and y 50..54 give borders of 5 and 2, so the
			// box becomes 5..25 by 48..56 before each edge is clamped per axis.
			if (geomsrs.toLowerCase().equals("epsg:4326")) {
				//Add a border of half the extent on each side
				double borderX = 0, borderY = 0;
				double xmin = bbox.getXMin();
				double ymin = bbox.getYMin();
				double xmax = bbox.getXMax();
				double ymax = bbox.getYMax();
				borderX = (xmax - xmin) * 0.5;
				borderY = (ymax - ymin) * 0.5;
				
				//add borders
				xmin = xmin - borderX;
				xmax = xmax + borderX;
				ymin = ymin - borderY;
				ymax = ymax + borderY;
				
				//Constrain to valid WGS84 box
				xmin = BBoxTools.constrainToWGS84Box(xmin, "x");
				ymin = BBoxTools.constrainToWGS84Box(ymin, "y");
				xmax = BBoxTools.constrainToWGS84Box(xmax, "x");
				ymax = BBoxTools.constrainToWGS84Box(ymax,"y");

				bbox.setXMin(xmin);
				bbox.setYMin(ymin);
				bbox.setXMax(xmax);
				bbox.setYMax(ymax);
			}
			bboxString = bbox.getXMin() + "," + bbox.getYMin() + "," + bbox.getXMax() + "," + bbox.getYMax();
			Integer size = 150;
			try {
				// A null or non-numeric width throws NumberFormatException and falls back to 150;
				// a width above 256 also reverts to 150 rather than being capped at 256.
				size = Integer.parseInt(width);
			} catch (NumberFormatException nfe) {
				size = 150;
			}
			if (size > 256) size = 150;
			// getTileSize returns "WIDTHxHEIGHT", so splitting on "x" always yields the two pixel
			// sizes.
			String ts = getTileSize(bbox, size);
			String[] tsparts = ts.split("x");
			String widthPx = tsparts[0];
			String heightPx = tsparts[1];
			
			serviceUrl = OmniscaleResource.getWMSUrl(ctxt, false);
			queryParams = new HashMap<String, String>();
			queryParams.put("REQUEST", "GetMap");
			queryParams.put("SERVICE", "WMS");
		
			queryParams.put("BBOX", bboxString);
			queryParams.put("WIDTH", widthPx);
			queryParams.put("HEIGHT", heightPx);
			// BBOX is expressed in the geometry's SRS, so that same code is sent as SRS.
			queryParams.put("SRS", geomsrs);
		}

		// serviceUrl is only set in the omniscale branch, so any other background ends in 404.
		if (serviceUrl != null){
			// No headers are passed here, and authFactory is still null, so the WMS call carries
			// none of the caller's credentials.
			URLResponse response = HttpURLClient.sendRequest(serviceUrl, queryParams, null, null, HttpMethod.GET, authFactory, false, responseAsStream);
			return HTTPProxy.finish(response, responseAsStream);
		}
		else{
			return Response.status(HttpServletResponse.SC_NOT_FOUND).build();
		}
	}
    
    /*
     * adds an rectancular shape representing the bbox 
     */
    private static BufferedImage drawBBoxOnImage(InputStream in, float offset) {
		BufferedImage imBuff = null;
		BufferedImage bImageNew = null;
		try {
			imBuff = ImageIO.read(in); 
			int width = imBuff.getWidth();
			int height = imBuff.getHeight();
	 
	 
			bImageNew = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D  g = bImageNew.createGraphics();
			g.drawImage(imBuff, 0, 0, null);
			g.setColor(Color.decode("#EA880C"));
			g.setStroke(new BasicStroke(2));
			int x = Math.round(width * offset);
			int y = Math.round(height * offset);
			int w = width - 2 * x;
			int h = height - 2 * y;
			g.drawRect(x, y, w, h);
			g.dispose();
				
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				// ignore
			}
		}
		return bImageNew;
	}
    
    /*
     * Create thumbnail tile size in respect to an overall max tile size parameter
     */
    	private static String getTileSize(BBox bbox, int maxTileWidth){
    	double widthDeg = Math.abs(bbox.getXMax() - bbox.getXMin());
    	double heightDeg = Math.abs(bbox.getYMax() - bbox.getYMin());
    	
 		// The pixel scale fits the height to maxTileWidth first; the width follows from the box's
 		// aspect ratio.
 		double ratio = maxTileWidth / heightDeg;
 		
 		double widthPx = widthDeg * ratio;
 		double heightPx = maxTileWidth;
 		// If the scaled width overflows, the width is fixed and the height scaled instead. Example
 		// with max 150: a 20x8 box gives ratio 18.75 and width 375, so the result is "150x60"; a
 		// 4x8 box stays "75x150". With zero height the ratio is infinite, giving "150x1"; a point
 		// yields NaN width, rounded to 0 and lifted to 1, so the result is "1x150".
 		if (widthPx > maxTileWidth) {
 			widthPx = maxTileWidth;
 			heightPx = (heightDeg * maxTileWidth) / widthDeg;
 		}
 		
    	//a point or a line has no width or height: keep at least one pixel
    	return Math.max(1, Math.round(Math.abs(widthPx))) + "x" + Math.max(1, Math.round(Math.abs(heightPx))); //return value like "150x75"
    }
    
    public static void main(String[] args) throws Exception {
    	
    }
}
