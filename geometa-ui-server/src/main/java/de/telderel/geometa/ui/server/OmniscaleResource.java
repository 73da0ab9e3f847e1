/*
 * Builds tile and WMS URLs by joining the configured base URL and key with a grayscale or default
 * style.
 */
package de.telderel.geometa.ui.server;

import javax.servlet.ServletContext;

public class OmniscaleResource {

	public static String getTileUrl(ServletContext ctx, String x, String y, String z, boolean grayscale) {
		String style = grayscale ? "style.grayscale" : "style.default";
		// With z=5, x=16 and y=10 this gives "<url><key>/style.default/5/16/10.png". No slash is
		// inserted between the URL and the key.
		return ctx.getInitParameter("omniscaleurl") + ctx.getInitParameter("omniscalekey") + "/" + style + "/" + z + "/" + x + "/" + y + ".png";
	}
	
	public static String getWMSUrl(ServletContext ctx, boolean grayscale) {
		String style = grayscale ? "style.grayscale" : "style.default";
		return ctx.getInitParameter("omniscaleurl") + ctx.getInitParameter("omniscalekey") + "/" + style + "/map?";
	}
	
}
