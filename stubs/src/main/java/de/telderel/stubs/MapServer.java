// Stand-in for the Omniscale map service and the external WMS that records link to: blank PNGs of the asked size.
package de.telderel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class MapServer implements HttpHandler {

	private final String omniscaleKey;
	/** name, title, west, south, east, north */
	private final List<String[]> layers;

	MapServer(String omniscaleKey, List<String[]> layers) {
		this.omniscaleKey = omniscaleKey;
		this.layers = layers;
	}

	/** /wms, /omniscale/{key}/{style}/map and /omniscale/{key}/{style}/{z}/{x}/{y}.png */
	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = StubServer.query(ex);
		String[] parts = path.split("/");
		if (path.equals("/wms"))
			wms(ex, q);
		else if (!path.startsWith("/omniscale/") || parts.length < 5)
			StubServer.send(ex, 404, "text/plain", "Not found");
		else if (!parts[2].equals(omniscaleKey))
			StubServer.send(ex, 403, "text/plain", "Invalid API key");
		else if (parts.length == 5 && parts[4].equals("map")) {
			if ("GetMap".equalsIgnoreCase(q.get("request")))
				getMap(ex, q);
			else
				serviceException(ex, "OperationNotSupported", "Only GetMap is supported");
		} else if (parts.length == 7 && parts[6].endsWith(".png") && tileExists(parts[4], parts[5], parts[6].substring(0, parts[6].length() - 4)))
			StubServer.send(ex, 200, "image/png", png(256, 256, false));
		else
			StubServer.send(ex, 404, "text/plain", "Not found");
	}

	private void wms(HttpExchange ex, Map<String, String> q) throws IOException {
		String request = q.getOrDefault("request", "");
		if (request.equalsIgnoreCase("GetCapabilities"))
			StubServer.send(ex, 200, "text/xml; charset=UTF-8", capabilities(ex));
		else if (!request.equalsIgnoreCase("GetMap"))
			serviceException(ex, "OperationNotSupported", "Request " + request + " is not supported");
		else {
			for (String name : q.getOrDefault("layers", "").split(","))
				if (layers.stream().noneMatch(l -> l[0].equals(name))) {
					serviceException(ex, "LayerNotDefined", "Unknown layer " + name);
					return;
				}
			getMap(ex, q);
		}
	}

	/**
	 * Every valid request gets a blank PNG, and the FORMAT, CRS, STYLES and VERSION parameters are
	 * ignored, unlike a real WMS, which draws the requested layers in the asked format and rejects
	 * missing or unsupported parameters.
	 */
	private void getMap(HttpExchange ex, Map<String, String> q) throws IOException {
		int width = size(q.get("width")), height = size(q.get("height"));
		if (width < 1 || height < 1)
			serviceException(ex, "InvalidDimensionValue", "WIDTH and HEIGHT must be numbers from 1 to 4096");
		else if (!isBBox(q.getOrDefault("bbox", "")))
			serviceException(ex, "InvalidParameterValue", "BBOX must be four numbers");
		else
			StubServer.send(ex, 200, "image/png", png(width, height, "true".equalsIgnoreCase(q.get("transparent"))));
	}

	/** WMS 1.3.0 capabilities listing the layers the records' links name. */
	private String capabilities(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		String url = StubServer.escape("http://" + (host == null ? "localhost:" + ex.getLocalAddress().getPort() : host) + "/wms?");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<WMS_Capabilities version=\"1.3.0\" "
				+ "xmlns=\"http://www.opengis.net/wms\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n<Service><Name>WMS</Name><Title>Stand-in WMS</Title>"
				+ "<OnlineResource xlink:href=\"" + url + "\"/></Service>\n<Capability><Request>");
		for (String op : new String[] { "GetCapabilities", "GetMap" })
			xml.append("<" + op + "><Format>" + (op.equals("GetMap") ? "image/png" : "text/xml") + "</Format><DCPType><HTTP><Get><OnlineResource xlink:href=\""
					+ url + "\"/></Get></HTTP></DCPType></" + op + ">");
		xml.append("</Request><Exception><Format>XML</Format></Exception>\n<Layer><Title>Stand-in WMS</Title><CRS>EPSG:4326</CRS><CRS>EPSG:3857</CRS>\n");
		for (String[] l : layers)
			xml.append("<Layer queryable=\"0\"><Name>" + StubServer.escape(l[0]) + "</Name><Title>" + StubServer.escape(l[1]) + "</Title>"
					+ "<EX_GeographicBoundingBox><westBoundLongitude>" + l[2] + "</westBoundLongitude><eastBoundLongitude>" + l[4]
					+ "</eastBoundLongitude><southBoundLatitude>" + l[3] + "</southBoundLatitude><northBoundLatitude>" + l[5]
					+ "</northBoundLatitude></EX_GeographicBoundingBox></Layer>\n");
		return xml.append("</Layer>\n</Capability>\n</WMS_Capabilities>\n").toString();
	}

	private static void serviceException(HttpExchange ex, String code, String text) throws IOException {
		StubServer.send(ex, 400, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ServiceExceptionReport version=\"1.3.0\" "
				+ "xmlns=\"http://www.opengis.net/ogc\"><ServiceException code=\"" + code + "\">" + StubServer.escape(text) + "</ServiceException></ServiceExceptionReport>");
	}

	private static int size(String text) {
		try {
			int n = Integer.parseInt(text.trim());
			return n <= 4096 ? n : -1;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/**
	 * Only the count and number form of BBOX are checked, while WMS 1.3.0 also expects a service
	 * exception when a minimum is above its maximum.
	 */
	private static boolean isBBox(String text) {
		try {
			String[] values = text.split(",");
			for (String v : values)
				Double.parseDouble(v);
			return values.length == 4;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static boolean tileExists(String z, String x, String y) {
		try {
			int zoom = Integer.parseInt(z), col = Integer.parseInt(x), row = Integer.parseInt(y);
			return zoom >= 0 && zoom <= 20 && col >= 0 && row >= 0 && col < 1 << zoom && row < 1 << zoom;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** A blank image: white, or fully transparent. */
	private static byte[] png(int width, int height, boolean transparent) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		if (!transparent) {
			Graphics2D g = image.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, width, height);
			g.dispose();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
