/*
 * Checks the UI server's account services over HTTP. The bookmark list must render one container
 * and one filled star for each bookmark the caller holds, and must be empty without credentials.
 * The password-reset mail service must refuse callers that lack the expected User-Agent. Bookmarks
 * are created through the account API of geometa-server beforehand and deleted again in a finally
 * block, so a failing assertion still removes them.
 */
package de.telderel.geometa.ui.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AccountTest {
	/**
	 * UI is the path prefix of the UI services, and REF goes out as the Referer header on each UI
	 * call here.
	 */
	private static final String UI = "/geometa-ui-server/services/", REF = "http://localhost/";

	@BeforeAll
	static void deploy() throws Exception {
		start(true);
	}

	@Test
	void bookmarksListHasOneContainerPerBookmark() throws Exception {
		// marks stops in the middle of a record id, so each entry of ids completes it; marks +
		// ids[0] ends in ...-0002-4e5f-9a01-000000000002.
		String auth = basic(USER, PASS), marks = "/geometa-server/api/account/bookmarks/a1b2c3d4-000";
		String[] ids = { "2-4e5f-9a01-000000000002", "4-4e5f-9a01-000000000004" };
		try {
			for (String id : ids)
				assertEquals(200, send(request(marks + id, "Authorization", auth).POST(BodyPublishers.noBody())).statusCode());
			HttpResponse<String> response = send(request(UI + "getBookmarks", "Authorization", auth, "Referer", REF));
			assertEquals(200, response.statusCode());
			String html = response.body();
			// split gives one more piece than there are separators, so two containers give length
			// 3, and 3 - 1 = 2.
			assertEquals(2, html.split("<div class=\"bookmarkContainer\">").length - 1);
			assertTrue(html.contains("<div class=\"bookmarkTitle\">Bebauungspläne der Stadt Köln</div>"));
			assertTrue(html.contains("<div class=\"bookmarkTitle\">Bevölkerungsstand der Gemeinden 2022</div>"));
			// This onclick fragment with the filled star image marks a bookmarked entry and is
			// counted the same way as the containers.
			assertEquals(2, html.split("'star.png', 'star-outline.png', true\\); return false;\" src=\"img/star.png\"").length - 1);
			assertEquals("", send(request(UI + "getBookmarks", "Referer", REF)).body());
		} finally {
			for (String id : ids)
				send(request(marks + id, "Authorization", auth).DELETE());
		}
	}

	@Test
	void passwordResetMailNeedsTheNamedUserAgent() throws Exception {
		String path = UI + "sendPasswordResetMail?username=alice";
		// Without the expected User-Agent, the service refuses with 400 and a fixed text.
		HttpResponse<String> response = send(request(path, "Referer", REF).POST(BodyPublishers.noBody()));
		assertEquals(400, response.statusCode());
		assertEquals("Request does not qualify.", response.body());
		// forwarded to geometa-server, which does not support it
		assertEquals(500, send(request(path, "Referer", REF, "User-Agent", "www.searchhost.example geospatial search engine")
				.POST(BodyPublishers.noBody())).statusCode());
		assertEquals(500, send(request(UI + "alertmail", "Referer", REF).POST(BodyPublishers.noBody())).statusCode());
	}
}
