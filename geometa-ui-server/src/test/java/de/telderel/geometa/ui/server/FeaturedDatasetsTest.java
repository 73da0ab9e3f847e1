/*
 * Checks that the UI server's featured-datasets service lists the bookmarks of the account
 * READ_USER and serves each one's thumbnail URL. The test bookmarks a record as that user through
 * geometa-server, then writes a thumbnail into the bookmarks table over JDBC. It reads the JSON
 * list and the thumbnail, and removes the bookmark in finally.
 */
package de.telderel.geometa.ui.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FeaturedDatasetsTest {
	private static final String UUID = "a1b2c3d4-0002-4e5f-9a01-000000000002";

	@BeforeAll
	static void deploy() throws Exception {
		start(true);
	}

	@Test
	void featuredDatasetsAreTheReadAccountsBookmarks() throws Exception {
		String mark = "/geometa-server/api/account/bookmarks/" + UUID, auth = basic(READ_USER, READ_PASS);
		try (Connection db = DriverManager.getConnection("jdbc:postgresql://localhost:5432/geometa", "postgres", "")) {
			assertEquals(200, send(request(mark, "Authorization", auth).POST(BodyPublishers.noBody())).statusCode());
			// The thumbnail is set by SQL through this connection, on the row matched by record id
			// and by the id looked up for READ_USER's name.
			db.createStatement().execute("UPDATE bookmarks SET thumbnail='http://thumbs.test/2.png' WHERE uuid='" + UUID
					+ "' AND userid=(SELECT id FROM users WHERE username='" + READ_USER + "')");
			HttpResponse<String> response = send(request("/geometa-ui-server/services/featuredDatasets/", "Referer", "http://localhost/"));
			assertEquals(200, response.statusCode());
			// The entry for this bookmark must carry layer null and linkId 0.
			assertTrue(response.body().contains("{\"uuid\":\"" + UUID + "\",\"layer\":null,\"linkId\":0,\"title\":\"Bebauungspläne der Stadt Köln\""));
			assertEquals("http://thumbs.test/2.png",
					send(request("/geometa-ui-server/services/featuredDatasets/" + UUID + "/thumbnail", "Referer", "http://localhost/")).body());
			// Record 0001 is not bookmarked in this test, so its thumbnail gives 404.
			assertEquals(404, send(request("/geometa-ui-server/services/featuredDatasets/a1b2c3d4-0001-4e5f-9a01-000000000001/thumbnail",
					"Referer", "http://localhost/")).statusCode());
		} finally {
			send(request(mark, "Authorization", auth).DELETE());
		}
	}
}
