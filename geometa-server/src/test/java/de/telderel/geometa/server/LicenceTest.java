/*
 * Integration tests of the licence and pricing endpoints and of the licensed-data list under
 * /api/account. The first test reads the HTML terms and adds a licence without credentials. It
 * then compares the price text without and with a brokerId and checks that the user's licensed
 * list is an empty JSON array for both Accept types. The second test checks that terms and pricing
 * refuse JSON with 406.
 */
package de.telderel.geometa.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LicenceTest {
	private static final String UUID = "a1b2c3d4-0002-4e5f-9a01-000000000002";

	@BeforeAll
	static void deploy() throws Exception {
		start(false);
	}

	@Test
	void termsPricingAndLicensedData() throws Exception {
		HttpResponse<String> terms = send(request("/geometa-server/api/licence/" + UUID + "/terms", "Accept", "text/html"));
		assertEquals(200, terms.statusCode());
		assertTrue(terms.body().startsWith("<b>Licence conditions: </b><ul><li>Period of licence: one year</li>"));
		assertEquals(200, send(request("/geometa-server/api/licence/" + UUID + "/add").POST(BodyPublishers.noBody())).statusCode());
		// Without brokerId the price reads unknown; with brokerId 7 it reads 0.
		assertEquals("<b>Licence costs per year: </b>unknown €", send(request("/geometa-server/api/pricing/" + UUID)).body());
		assertEquals("<b>Licence costs per year: </b>0 €", send(request("/geometa-server/api/pricing/" + UUID + "?brokerId=7")).body());
		String auth = basic(USER, PASS);
		assertEquals(200, send(request("/geometa-server/api/account/personal", "Authorization", auth)).statusCode());
		for (String accept : new String[] { "application/json", "text/html" }) {
			HttpResponse<String> licensed = send(request("/geometa-server/api/account/geodata/licensed", "Authorization", auth, "Accept", accept));
			assertEquals(200, licensed.statusCode());
			// The body is [] even when text/html is asked for.
			assertEquals("[]", licensed.body());
		}
	}

	@Test
	void termsAndPricingOnlyAsHtml() throws Exception {
		for (String path : new String[] { "licence/" + UUID + "/terms", "pricing/" + UUID })
			assertEquals(406, send(request("/geometa-server/api/" + path, "Accept", "application/json")).statusCode());
	}
}
