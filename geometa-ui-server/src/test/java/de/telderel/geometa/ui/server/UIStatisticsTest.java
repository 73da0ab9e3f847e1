/*
 * Checks the UI server's statistics services: the English text with the dataset count and category
 * links, and the category list sorted by label. It also checks the sources list, which answers
 * only allowed Referers and switches to HTML when the request's Content-Type is text/html. Each
 * call sends a Referer.
 */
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
	void textHasTheCountAndCategoryLinks() throws Exception {
		String html = send(request("/geometa-ui-server/services/statistics/eng/text", "Referer", "http://localhost/")).body();
		// The count 4 equals the four hits of the unfiltered wildcard search in CswClientTest.
		assertTrue(html.startsWith("<p class=\"statstext\" style=\"align:center\">Find your geodata within <b>4</b> datasets."));
		assertTrue(html.contains("title=\"Current geodata sources:\n"));
		// Category links reuse the search parameters t and cat and carry the language.
		assertTrue(html.contains(" - <a href=\"?t=*&cat=inlandWaters&lang=eng\">Inland waters</a> - "));
	}

	@Test
	void categoriesAreSortedByLabel() throws Exception {
		String html = send(request("/geometa-ui-server/services/statistics/eng/categories", "Referer", "http://localhost/")).body();
		// The list is ordered by label, Biota before Boundaries, and UtilitiesCommunication ends
		// it.
		assertTrue(html.startsWith("<p class=\"statstext-left\" style=\"align:left\"></br><a href=\"?t=*&cat=biota&lang=eng&tab=dataTab\">Biota</a>"
				+ "</br><a href=\"?t=*&cat=boundaries&lang=eng&tab=dataTab\">Boundaries</a>"));
		assertTrue(html.endsWith(">Transportation</a></br><a href=\"?t=*&cat=utilitiesCommunication&lang=eng&tab=dataTab\">UtilitiesCommunication</a></p>"));
	}

	@Test
	void sourcesAnswerAllowedReferersOnly() throws Exception {
		HttpResponse<String> response = send(request("/geometa-ui-server/services/statistics/sources", "Referer", "http://localhost/"));
		assertEquals(200, response.statusCode());
		assertTrue(response.body().startsWith("Current geodata sources:\n"));
		// This second host is allowed as well, and a text/html Content-Type turns the plain list
		// into an HTML list.
		response = send(request("/geometa-ui-server/services/statistics/sources", "Referer", "http://portal.example/", "Content-Type", "text/html"));
		assertTrue(response.body().startsWith("<p>Current geodata sources:<br/><br/><ul style=\"align:left\"><li>German catalogues"));

		// An empty header list sends no Referer. The second Referer only lengthens an allowed host
		// name. Both must get 403 with the same text.
		for (String[] foreign : new String[][] { {}, { "Referer", "http://portal.example.evil.test/" } }) {
			response = send(request("/geometa-ui-server/services/statistics/sources", foreign));
			assertEquals(403, response.statusCode());
			assertEquals("Authentication failed. Access denied.", response.body());
		}
	}
}
