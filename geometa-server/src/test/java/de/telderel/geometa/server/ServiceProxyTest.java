/*
 * Checks that geometa-server's service proxy answers a WMS GetMap for a catalogue record with a
 * real PNG of the requested size. The plain context selects link 0 explicitly, and the Dublin Core
 * context is called without linkId. An unknown record or link index must give 404.
 */
package de.telderel.geometa.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServiceProxyTest {
	private static final String WMS = "/api/services/a1b2c3d4-0003-4e5f-9a01-000000000003";
	/**
	 * WIDTH=20 and HEIGHT=10 are the dimensions asserted on the decoded image below.
	 */
	private static final String GETMAP = "SERVICE=WMS&VERSION=1.1.1&REQUEST=GetMap&LAYERS=naturschutzgebiete&STYLES=&SRS=EPSG:4326"
			+ "&BBOX=10,47,13,50&WIDTH=20&HEIGHT=10&FORMAT=image/png";

	@BeforeAll
	static void deploy() throws Exception {
		start(false);
	}

	@Test
	void getMapIsPipedToTheRecordsWmsLink() throws Exception {
		// The same GetMap goes through both contexts, and both must return the same kind of
		// answer.
		for (String path : new String[] { "/geometa-server" + WMS + "?linkId=0&", "/geometa-server-dc" + WMS + "?" }) {
			HttpResponse<byte[]> response = CLIENT.send(request(path + GETMAP).build(), HttpResponse.BodyHandlers.ofByteArray());
			assertEquals(200, response.statusCode());
			assertEquals("image/png", response.headers().firstValue("Content-Type").orElse(""));
			// ImageIO.read returns null when the bytes are not a readable image, so a non-image
			// body makes getWidth fail the test.
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(response.body()));
			assertEquals(20, image.getWidth());
			assertEquals(10, image.getHeight());
		}
	}

	@Test
	void unknownRecordOrLinkIsNotFound() throws Exception {
		// A record id the catalogue does not hold and a link index past the record's links both
		// give 404.
		assertEquals(404, send(request("/geometa-server/api/services/a1b2c3d4-0000-4e5f-9a01-000000000000?" + GETMAP)).statusCode());
		assertEquals(404, send(request("/geometa-server" + WMS + "?linkId=1&" + GETMAP)).statusCode());
	}
}
