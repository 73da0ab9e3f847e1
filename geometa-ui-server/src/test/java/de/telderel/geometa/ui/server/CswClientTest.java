/*
 * Drives the UI server's search and record services in the ISO context and in the Dublin Core
 * context geometa-ui-server-dc, and checks the HTML they render from the catalogue's records. It
 * covers the hit counter, the icons and links per hit, each search filter, record details with a
 * 404 for unknown ids, and the bookmark star. The star follows the bookmarks of whoever the
 * Authorization header names. The get helper asserts 200 on every call, so checks that expect
 * another status send their request directly.
 */
package de.telderel.geometa.ui.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CswClientTest {
	/**
	 * Id of the record found by the term Schutzgebiete; it is also the one bookmarked in
	 * bookmarkIconFollowsTheUsersBookmarks.
	 */
	private static final String UUID = "a1b2c3d4-0003-4e5f-9a01-000000000003";

	@BeforeAll
	static void deploy() throws Exception {
		start(true);
	}

	/**
	 * Builds /<context>/services/<query>, passes the extra headers on as name-value pairs, adds
	 * the Referer and fails the test on any status other than 200.
	 */
	private static String get(String context, String query, String... headers) throws Exception {
		HttpResponse<String> response = send(request("/" + context + "/services/" + query, headers).header("Referer", "http://localhost/"));
		assertEquals(200, response.statusCode());
		return response.body();
	}

	@Test
	void searchListsTheMatchingRecords() throws Exception {
		String html = get("geometa-ui-server", "getRecords?searchTerm=Schutzgebiete");
		// The counter reads first - last / total, here a single hit.
		assertTrue(html.contains("<td>1 - 1 / 1 datasets</td>"));
		assertTrue(html.contains("<td>WMS Schutzgebiete Bayern<br/>"));
		for (String icon : new String[] { "DESC", "TIMESTAMP", "USER", "LEGAL", "LINK", "MAP", "STAROUTLINE" })
			assertTrue(html.contains("alt=\"" + icon + "\""), icon);
		assertTrue(html.contains("getLayers('" + UUID + "', '2', 'toMapDialog1'"));
		assertTrue(html.contains("<td><br>service<br>image/png<br>OGC:WMS</td>"));
		// The thumbnail link carries the record's box as WKT in EPSG:4326. The ISO context writes
		// it as a MULTIPOLYGON, while the Dublin Core test below expects a POLYGON.
		assertTrue(html.contains("getThumbnailMap?mapsrs=EPSG:3857&width=150&background=omniscale&geomsrs=EPSG:4326"
				+ "&geom=MULTIPOLYGON(((8.97 47.27,13.84 47.27,13.84 50.56,8.97 50.56,8.97 47.27)))\">"));

		// An empty search term answers an empty body, but a term with no hits still renders a 0 -
		// 0 / 0 counter.
		assertEquals("", get("geometa-ui-server", "getRecords?searchTerm="));
		assertTrue(get("geometa-ui-server", "getRecords?searchTerm=Mondkarte").contains("<td>0 - 0 / 0 datasets</td>"));
	}

	@Test
	void eachFilterNarrowsTheSearch() throws Exception {
		// Each case appends one filter to the wildcard search and gives the counter it must
		// produce. Without a filter, 4 records match. With &from=3 the page starts at the third
		// hit, giving 3 - 4 / 4.
		String[][] cases = { { "", "1 - 4 / 4" }, { "&cat=inlandWaters", "1 - 1 / 1" }, { "&so=true", "1 - 1 / 1" },
				{ "&bbox=6,50,8,52", "1 - 2 / 2" }, { "&licence=dl-de-2", "1 - 1 / 1" }, { "&from=3", "3 - 4 / 4" } };
		for (String[] c : cases)
			assertTrue(get("geometa-ui-server", "getRecords?searchTerm=*" + c[0]).contains("<td>" + c[1] + " datasets</td>"), c[0]);
		// The single hit of the category filter and of the licence filter is this record.
		assertTrue(get("geometa-ui-server", "getRecords?searchTerm=*&cat=inlandWaters").contains("Gewässernetz Niedersachsen"));
		assertTrue(get("geometa-ui-server", "getRecords?searchTerm=*&licence=dl-de-2").contains("Gewässernetz Niedersachsen"));
	}

	@Test
	void dublinCoreSchemaRendersRecords() throws Exception {
		String html = get("geometa-ui-server-dc", "getRecords?searchTerm=*&so=true");
		assertTrue(html.contains("<td>1 - 1 / 1 datasets</td>"));
		assertTrue(html.contains("<td>WMS Schutzgebiete Bayern<br/>"));
		assertTrue(html.contains("<td><br>image/png, service, WMS</td>"));
		assertTrue(html.contains("&geom=POLYGON((8.97 47.27,13.84 47.27,13.84 50.56,8.97 50.56,8.97 47.27))\">"));
		html = get("geometa-ui-server-dc", "getRecordById?uuid=" + UUID);
		assertTrue(html.startsWith("<table class=\"meta\" ><tr><th"));
		assertTrue(html.contains("<td>WMS Schutzgebiete Bayern<br/>"));
	}

	@Test
	void recordDetailsOrNotFound() throws Exception {
		String html = get("geometa-ui-server", "getRecordById?uuid=a1b2c3d4-0001-4e5f-9a01-000000000001&lang=ger");
		assertTrue(html.startsWith("<table class=\"meta\" ><tr><th"));
		assertTrue(html.contains("<td>Gewässernetz Niedersachsen<br/>"));
		assertTrue(html.contains("<td><br>dataset<br>ESRI Shapefile, GML</td>"));
		// An unknown id gives 404 in both contexts; the request is sent directly because get would
		// assert 200.
		for (String context : new String[] { "geometa-ui-server", "geometa-ui-server-dc" })
			assertEquals(404, send(request("/" + context + "/services/getRecordById?uuid=unknown", "Referer", "http://localhost/")).statusCode());
	}

	@Test
	void bookmarkIconFollowsTheUsersBookmarks() throws Exception {
		// star is the filled-star image, which only a bookmarked hit may show.
		String auth = basic(USER, PASS), star = "src=\"img/star.png\" alt=\"STAR\"";
		HttpRequest.Builder mark = request("/geometa-server/api/account/bookmarks/" + UUID, "Authorization", auth);
		// copy() leaves mark without a method, so the DELETE in the finally block can be built
		// from it.
		assertEquals(200, send(mark.copy().POST(BodyPublishers.noBody())).statusCode());
		try {
			// With the user's credentials, the bookmarked hit offers removal from the bookmarks.
			assertTrue(get("geometa-ui-server", "getRecords?searchTerm=Schutzgebiete", "Authorization", auth).contains(
					"title=\"Remove this dataset from my bookmarks\"><img id=\"bookmarkImage1\" onclick=\"bookmarkOrUnbookmark('" + UUID));
			assertTrue(get("geometa-ui-server-dc", "getRecordById?uuid=" + UUID, "Authorization", auth).contains(star));
			// Without credentials, the same search must show no filled star.
			assertFalse(get("geometa-ui-server", "getRecords?searchTerm=Schutzgebiete").contains(star));
		} finally {
			send(mark.DELETE());
		}
	}
}
