package de.telderel.geometa.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StatisticsTest {

	@BeforeAll
	static void deploy() throws Exception {
		start(false);
	}

	@Test
	void countIsTheCataloguesRecordCount() throws Exception {
		HttpResponse<String> response = send(request("/geometa-server/api/statistics/count", "Authorization", basic(READ_USER, READ_PASS)));
		assertEquals(200, response.statusCode());
		assertEquals("{\"count\":4}", response.body());
	}
}
