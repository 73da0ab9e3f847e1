package de.telderel.geometa.ui.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UIStatisticsTest {

	@BeforeAll
	static void deploy() throws Exception {
		start(true);
	}

	@Test
	void sourcesAnswerAllowedReferersOnly() throws Exception {
		HttpResponse<String> response = send(request("/geometa-ui-server/services/statistics/sources", "Referer", "http://localhost/"));
		assertEquals(200, response.statusCode());
		assertTrue(response.body().startsWith("Current geodata sources:\n"));

		response = send(request("/geometa-ui-server/services/statistics/sources"));
		assertEquals(403, response.statusCode());
		assertEquals("Authentication failed. Access denied.", response.body());
	}
}
