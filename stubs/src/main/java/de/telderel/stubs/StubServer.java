// Stand-in for the outside servers the two web services call (catalogue, geocoder, map servers), all on one port.
package de.telderel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Serves the catalogue, geocoder and map handlers from one JDK HttpServer, wired from system
 * properties with defaults, and supplies the helpers they share: query parsing with lower-cased
 * keys where the first value is kept, responses sent with an exact Content-Length, classpath
 * resource loading, XML parsing that refuses DOCTYPEs, and DOM serialization and escaping.
 */
public class StubServer {

	/**
	 * Starts the stand-ins on the given port (0 = a free port). Settings are read from system properties.
	 * @return the running server; stop it with stop(0)
	 */
	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		AdminUser admin = new AdminUser(System.getProperty("stubs.jdbcUrl", "jdbc:postgresql://localhost:5432/geometa"),
				System.getProperty("stubs.jdbcUser", "postgres"));
		Catalogue catalogue = new Catalogue(server.getAddress().getPort(), admin);
		MapServer maps = new MapServer(System.getProperty("stubs.omniscaleKey", "dev-omniscale-key"), catalogue.wmsLayers());
		server.createContext("/geonetwork/srv/", catalogue);
		server.createContext("/opencage/geocode/v1/json", new Geocoder(System.getProperty("stubs.opencageKey", "dev-opencage-key")));
		server.createContext("/omniscale/", maps);
		server.createContext("/wms", maps);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.getInteger("stubs.port", 8090));
		System.out.println("Stand-ins listening on port " + server.getAddress().getPort());
	}

	/** Query parameters with lower-case names (OGC names are case-insensitive); the first value wins. */
	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> params = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw == null)
			return params;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			params.putIfAbsent(key.toLowerCase(), value);
		}
		return params;
	}

	static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
		send(ex, status, contentType, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static String resource(String name) throws IOException {
		try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream(name)) {
			if (in == null)
				throw new IOException("Missing resource " + name);
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Parses XML namespace-aware, without DTDs or external entities. */
	static Document parse(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	static Document newDocument() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document d = f.newDocumentBuilder().newDocument();
		d.setXmlStandalone(true);
		return d;
	}

	static String serialize(Node node) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty("encoding", "UTF-8");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(node), new StreamResult(w));
		return w.toString();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
