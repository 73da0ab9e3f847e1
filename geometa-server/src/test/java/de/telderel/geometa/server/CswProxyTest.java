/*
 * Integration tests of the CSW endpoint under /api/eng/csw, which passes catalogue requests on and
 * logs them to database tables. A GET and an equivalent XML POST must both return the catalogue
 * answer with 200 and no Set-Cookie header. A request without credentials must get 500 and no
 * catalogue response. Three queries from one client address must appear in the access log and in
 * the per-address and per-search aggregates, whose rows are deleted in a finally block.
 */
package de.telderel.geometa.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CswProxyTest {
	private static final String CSW = "/geometa-server/api/eng/csw";

	@BeforeAll
	static void deploy() throws Exception {
		start(false);
	}

	@Test
	void getAndPostArePipedWithoutSetCookie() throws Exception {
		HttpResponse<String> get = send(request(CSW + "?service=CSW&version=2.0.2&request=GetRecords&resultType=hits",
				"Authorization", basic(READ_USER, READ_PASS)));
		HttpResponse<String> post = send(request(CSW, "Authorization", basic(READ_USER, READ_PASS), "Content-Type", "application/xml")
				.POST(BodyPublishers.ofString("<csw:GetRecords xmlns:csw=\"http://www.opengis.net/cat/csw/2.0.2\" service=\"CSW\" version=\"2.0.2\""
						+ " resultType=\"hits\"><csw:Query typeNames=\"csw:Record\"><csw:ElementSetName>brief</csw:ElementSetName></csw:Query></csw:GetRecords>")));
		for (HttpResponse<String> response : new HttpResponse[] { get, post }) {
			assertEquals(200, response.statusCode());
			// Both requests ask for hits only, so the matched count of the test catalogue is
			// compared rather than records; the body doubles as the failure message.
			assertTrue(response.body().contains("numberOfRecordsMatched=\"4\""), response.body());
			assertTrue(response.headers().firstValue("Set-Cookie").isEmpty());
		}
		assertTrue(post.body().contains("elementSet=\"brief\""));
	}

	@Test
	void withoutCredentialsNothingReachesTheCatalogue() throws Exception {
		HttpResponse<String> response = send(request(CSW + "?service=CSW&version=2.0.2&request=GetRecords&resultType=hits"));
		assertEquals(500, response.statusCode());
		assertFalse(response.body().contains("GetRecordsResponse"));
	}

	@Test
	void queriesAreLoggedAndAggregated() throws Exception {
		// A random last group in the client address keeps each run's log rows apart from those of
		// earlier runs.
		String ip = "2001:db8::" + Integer.toHexString((int) (Math.random() * 65536)), id = UUID.randomUUID().toString(), other = UUID.randomUUID().toString();
		// The expected aggregate search keys as the logging writes them, for example GET
		// GetRecordById followed by the id and null.
		String term = "GET GetRecordById " + id + " null", otherTerm = "GET GetRecordById " + other + " null";
		try (Connection db = DriverManager.getConnection("jdbc:postgresql://localhost:5432/geometa", "postgres", "")) {
			try {
				int n = 0;
				// The first id is searched twice and the other once, giving search counts 2 and 1
				// and an address count of 3.
				for (String search : new String[] { id, id, other }) {
					send(request(CSW + "?service=CSW&version=2.0.2&request=GetRecordById&id=" + search, "Authorization",
							basic(READ_USER, READ_PASS), "X-Forwarded-For", ip + ", 10.0.0.1", "Referer", "http://portal.test/",
							"User-Agent", "logtest"));
					n++;
					// The aggregate can lag the response, so this polls up to 50 times at 100 ms
					// (about 5 s) until the address count equals n before the next query is sent.
					for (int i = 0; i < 50 && !String.valueOf(n).equals(first(db, "SELECT count FROM ips_aggregated WHERE ip=?", ip)); i++)
						Thread.sleep(100);
				}
				// All three rows must share the forwarded chain, referer and user agent; the ip
				// column holds only the first entry of the forwarded list.
				assertEquals("3 " + ip + ", 10.0.0.1 http://portal.test/ logtest", first(db,
						"SELECT count(*)||' '||min(proxyips)||' '||min(referer)||' '||min(useragent) FROM accesslog WHERE ip=?", ip));
				assertEquals("2", first(db, "SELECT count FROM search_aggregated WHERE search=?", term));
				assertEquals("1", first(db, "SELECT count FROM search_aggregated WHERE search=?", otherTerm));
				// The per-address row lists each distinct search once, comma separated, in order
				// of first use.
				assertEquals(term + ", " + otherTerm, first(db, "SELECT search FROM ips_aggregated WHERE ip=?", ip));
				assertEquals("3", first(db, "SELECT count FROM ips_aggregated WHERE ip=?", ip));
			} finally {
				db.createStatement().execute("DELETE FROM accesslog WHERE ip='" + ip + "'; DELETE FROM ips_aggregated WHERE ip='" + ip
						+ "'; DELETE FROM search_aggregated WHERE search IN ('" + term + "', '" + otherTerm + "')");
			}
		}
	}

	/**
	 * Returns the first column of the first row as text, or null when the query finds nothing.
	 */
	private static String first(Connection db, String sql, String value) throws Exception {
		var ps = db.prepareStatement(sql);
		ps.setString(1, value);
		ResultSet rs = ps.executeQuery();
		return rs.next() ? rs.getString(1) : null;
	}
}
