/*
 * Requests thumbnail maps for WKT boxes and checks the size of the returned PNG. The longer side
 * of the box becomes the width parameter, 150 pixels, and the shorter side is scaled in
 * proportion. A request without a geometry must give 404.
 */
package de.telderel.geometa.ui.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ThumbnailMapTest {

	@BeforeAll
	static void deploy() throws Exception {
		start(true);
	}

	/**
	 * The WKT is URL-encoded because it holds spaces, commas and parentheses; the answer must be
	 * typed image/png before it is decoded.
	 */
	private static BufferedImage thumbnail(String wkt) throws Exception {
		HttpResponse<byte[]> response = CLIENT.send(request("/geometa-ui-server/services/getThumbnailMap?geomsrs=EPSG:4326&width=150"
				+ "&mapsrs=EPSG:3857&background=omniscale&geom=" + URLEncoder.encode(wkt, StandardCharsets.UTF_8), "Referer", "http://localhost/")
				.build(), BodyHandlers.ofByteArray());
		assertEquals("image/png", response.headers().firstValue("Content-Type").get());
		return ImageIO.read(new ByteArrayInputStream(response.body()));
	}

	@Test
	void thumbnailIsAnOmniscaleMapOfTheBox() throws Exception {
		// The box is 2 degrees wide and 1 high, so width 150 gives height 150 * 1 / 2 = 75.
		BufferedImage map = thumbnail("MULTIPOLYGON(((6 50,8 50,8 51,6 51,6 50)))");
		assertEquals(150, map.getWidth());
		assertEquals(75, map.getHeight());
	}

	@Test
	void longSideIsTheWidthParameter() throws Exception {
		// The box is 1 degree wide and 4 high, so the height takes 150 and the width 150 * 1 / 4 =
		// 37.5, expected as 38.
		BufferedImage map = thumbnail("POLYGON((6 50,7 50,7 54,6 54,6 50))");
		assertEquals(38, map.getWidth());
		assertEquals(150, map.getHeight());
		// With width alone and no geom, the service answers 404.
		assertEquals(404, send(request("/geometa-ui-server/services/getThumbnailMap?width=150", "Referer", "http://localhost/")).statusCode());
	}
}
