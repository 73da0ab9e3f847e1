/*
 * Calls the UI server's geocode service three times for a percent-encoded place name. Each JSON
 * answer must start with the same first place, and the three calls together must take at least one
 * second.
 */
package de.telderel.geometa.ui.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GeocodingTest {

	@BeforeAll
	static void deploy() throws Exception {
		start(true);
	}

	@Test
	void geocodeAnswersTheGeocodersPlacesThrottled() throws Exception {
		// Timing starts before the first call, so the waiting of any call counts toward the
		// second.
		long t0 = System.currentTimeMillis();
		for (int i = 0; i < 3; i++) {
			HttpResponse<String> response = send(request("/geometa-ui-server/services/geocode?q=K%C3%B6ln", "Referer", "http://localhost/"));
			assertEquals(200, response.statusCode());
			assertTrue(response.body().startsWith("{\"results\":[{\"formatted\":\"Köln, Nordrhein-Westfalen, Germany\","
					+ "\"geometry\":{\"lat\":50.9381,\"lng\":6.9599}}]"), response.body());
		}
		// the third request within a second waits
		assertTrue(System.currentTimeMillis() - t0 >= 1000);
	}
}
