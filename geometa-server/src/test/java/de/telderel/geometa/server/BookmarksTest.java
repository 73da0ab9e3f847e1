/*
 * Integration tests of the bookmark endpoints under /api/account, run against a deployment started
 * once for the class and checked straight in its PostgreSQL database. The main test adds one
 * bookmark twice and reads it back through two server contexts. It then checks the thumbnail and
 * status subresources, deletes the bookmark and expects 401 for an unknown user. A finally block
 * removes the row even when an assertion fails.
 */
package de.telderel.geometa.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BookmarksTest {
	private static final String UUID = "a1b2c3d4-0001-4e5f-9a01-000000000001", MARKS = "/api/account/bookmarks";
	/**
	 * A shared WHERE clause selecting the test user's row for UUID, used by the count, the
	 * thumbnail update and the cleanup.
	 */
	private static final String ROW = " WHERE userid=(SELECT id FROM users WHERE username='alice') AND uuid='" + UUID + "'";

	@BeforeAll
	static void deploy() throws Exception {
		start(false);
	}

	@Test
	void bookmarksOfTheAuthenticatedUser() throws Exception {
		String auth = basic(USER, PASS);
		try (Connection db = DriverManager.getConnection("jdbc:postgresql://localhost:5432/geometa", "postgres", "")) {
			try {
				// Posting the same bookmark twice must still leave exactly one row, which the next
				// assertion checks.
				for (int i = 0; i < 2; i++)
					assertEquals(200, send(request("/geometa-server" + MARKS + "/" + UUID, "Authorization", auth).POST(BodyPublishers.noBody())).statusCode());
				assertEquals(1, count(db));
				for (String context : new String[] { "/geometa-server", "/geometa-server-dc" }) {
					JsonNode mark = null;
					// Keeps the last entry whose uuid matches; if none does, mark stays null and
					// the following assertion throws.
					for (JsonNode b : new ObjectMapper().readTree(send(request(context + MARKS, "Authorization", auth)).body()))
						mark = UUID.equals(b.get("uuid").asText()) ? b : mark;
					assertEquals("Gewässernetz Niedersachsen", mark.get("title").asText());
					assertTrue(mark.get("description").asText().startsWith("Das Gewässernetz enthält die Fließgewässer"));
					assertEquals("Niedersächsischer Landesbetrieb für Wasserwirtschaft, Küsten- und Naturschutz", mark.get("provider").asText());
					// The service url is built from the context it was requested through, so each
					// context yields its own url ending in a bare '?'.
					assertEquals(base + context + "/api/services/" + UUID + "?", mark.get("url").asText());
				}
				String thumbnail = "/geometa-server" + MARKS + "/" + UUID + "/thumbnail";
				// With no thumbnail stored the endpoint answers 404; after the direct UPDATE it
				// returns the stored value as its body.
				assertEquals(404, send(request(thumbnail, "Authorization", auth)).statusCode());
				db.createStatement().execute("UPDATE bookmarks SET thumbnail='http://thumbs.test/1.png'" + ROW);
				HttpResponse<String> found = send(request(thumbnail, "Authorization", auth));
				assertEquals(200, found.statusCode());
				assertEquals("http://thumbs.test/1.png", found.body());
				HttpResponse<String> status = send(request("/geometa-server" + MARKS + "/" + UUID + "/status", "Authorization", auth));
				assertEquals(200, status.statusCode());
				assertEquals("", status.body());
				assertEquals(200, send(request("/geometa-server" + MARKS + "/" + UUID, "Authorization", auth).DELETE()).statusCode());
				assertEquals(0, count(db));
				// This name is not in the users table, so the filter rejects it with 401 before
				// any resource runs.
				assertEquals(401, send(request("/geometa-server" + MARKS, "Authorization", basic("mallory", PASS))).statusCode());
			} finally {
				db.createStatement().execute("DELETE FROM bookmarks" + ROW);
			}
		}
	}

	@Test
	void aBookmarkThatCannotBeStoredIsAnError() throws Exception {
		// An id of 256 characters; the server is expected to answer 500 when the row cannot be
		// stored.
		String tooLong = "x".repeat(256);
		assertEquals(500, send(request("/geometa-server" + MARKS + "/" + tooLong, "Authorization", basic(USER, PASS)).POST(BodyPublishers.noBody())).statusCode());
	}

	private static int count(Connection db) throws Exception {
		ResultSet rs = db.createStatement().executeQuery("SELECT count(*) FROM bookmarks" + ROW);
		rs.next();
		return rs.getInt(1);
	}
}
