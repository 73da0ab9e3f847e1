/*
 * Tests the UI server's proxy service on three routes: a record uuid with a linkId, a serviceUrl
 * pointing at a local HttpServer that records what reaches it, and a tile serviceUrl with x, y and
 * z. A query with neither uuid nor serviceUrl must give 404.
 */
package de.telderel.geometa.ui.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.http.HttpResponse.BodyHandlers;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProxyTest {
	private static final String PROXY = "/geometa-ui-server/services/proxy?", REF = "http://localhost/";

	@BeforeAll
	static void deploy() throws Exception {
		start(true);
	}

	/**
	 * Reads the body as bytes, since PNG data would not survive a String body. ImageIO.read
	 * returns null for bytes it cannot decode, so the size checks would then fail with a
	 * NullPointerException.
	 */
	private static BufferedImage image(String query, String... headers) throws Exception {
		byte[] png = CLIENT.send(request(PROXY + query, headers).header("Referer", REF).build(), BodyHandlers.ofByteArray()).body();
		return ImageIO.read(new ByteArrayInputStream(png));
	}

	@Test
	void uuidGoesThroughTheServiceProxyOfGeometaServer() throws Exception {
		// In WMS 1.3.0, EPSG:4326 takes the BBOX latitude first, so 47,9,50,13 spans latitudes 47
		// to 50. The PNG must keep the requested 64 by 32 size.
		BufferedImage map = image("uuid=a1b2c3d4-0003-4e5f-9a01-000000000003&linkId=0&SERVICE=WMS&REQUEST=GetMap&VERSION=1.3.0"
				+ "&LAYERS=naturschutzgebiete&CRS=EPSG:4326&BBOX=47,9,50,13&WIDTH=64&HEIGHT=32&FORMAT=image/png");
		assertEquals(64, map.getWidth());
		assertEquals(32, map.getHeight());
	}

	@Test
	void serviceUrlIsCalledWithoutTheCallersCredentials() throws Exception {
		// One-element arrays let the handler lambda pass the headers and query it saw back to the
		// test thread.
		Headers[] seen = new Headers[1];
		String[] query = new String[1];
		// Port 0 binds a free port, which is read back to build the serviceUrl.
		HttpServer wms = HttpServer.create(new InetSocketAddress(0), 0);
		wms.createContext("/", ex -> {
			seen[0] = ex.getRequestHeaders();
			query[0] = ex.getRequestURI().getQuery();
			// A length of -1 answers 200 with no body.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		wms.start();
		try {
			String serviceQuery = "serviceUrl=http://localhost:" + wms.getAddress().getPort() + "/wms&linkId=1&SERVICE=WMS";
			assertEquals(200, send(request(PROXY + serviceQuery, "Authorization", basic(USER, PASS), "Cookie", "GSESSIONID=x",
					"X-Map", "1", "Referer", REF)).statusCode());
			// Only SERVICE=WMS may arrive: serviceUrl and linkId must be removed from the
			// forwarded query.
			assertEquals("SERVICE=WMS", query[0]);
			assertEquals("1", seen[0].getFirst("X-Map"));
			// The custom header passes, while the caller's Authorization, Cookie and Referer must
			// not reach the service.
			for (String header : new String[] { "Authorization", "Cookie", "Referer" })
				assertFalse(seen[0].containsKey(header), header);
		} finally {
			wms.stop(0);
		}
		// the Omniscale tile url from x, y, z replaces the serviceUrl
		assertEquals(256, image("serviceUrl=https://maps.omniscale.net/v2/tiles&x=1&y=2&z=3").getWidth());
		assertEquals(404, send(request(PROXY + "SERVICE=WMS", "Referer", REF)).statusCode());
	}
}
