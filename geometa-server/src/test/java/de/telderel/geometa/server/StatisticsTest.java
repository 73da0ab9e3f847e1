/*
 * Reads geometa-server's statistics endpoints as the read user and compares them. The expected
 * record count is 4 and there are 19 topic categories. The summary's categories must equal what
 * the separate categories endpoint returns.
 */
package de.telderel.geometa.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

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
		// Exact string comparison, so field order and spacing in the JSON matter as well as the
		// value.
		assertEquals("{\"count\":4}", response.body());
	}

	@Test
	void summaryHoldsCountAndTopicCategories() throws Exception {
		ObjectMapper json = new ObjectMapper();
		JsonNode summary = json.readTree(send(request("/geometa-server/api/statistics", "Authorization", basic(READ_USER, READ_PASS))).body());
		// This call carries no Authorization header, yet its categories must equal those in the
		// authenticated summary.
		JsonNode categories = json.readTree(send(request("/geometa-server/api/statistics/categories")).body()).get("categories");
		assertEquals(4, summary.get("count").asInt());
		assertEquals(categories, summary.get("categories"));
		assertEquals(19, categories.size());
		// Categories without records are listed with a null count rather than being left out.
		assertTrue(categories.toString().contains("{\"name\":\"farming\",\"label\":\"Farming\",\"count\":null}"));
	}
}
