/*
 * Integration tests of login and logout. A login with valid Basic credentials and a GSESSIONID
 * cookie must return the user's id as JSON and a JWT in the x-narimosessid header whose
 * accessToken claim is the cookie value. Logout must expire the narimosessid cookie, and a login
 * without the session cookie gets 403.
 */
package de.telderel.geometa.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;

import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoginTest {

	@BeforeAll
	static void deploy() throws Exception {
		start(false);
	}

	@Test
	void loginTurnsTheSessionIntoAJwtAndLogoutClearsIt() throws Exception {
		HttpResponse<String> login = send(request("/geometa-server/api/login", "Authorization", basic(USER, PASS), "Cookie", "GSESSIONID=s3ss10n")
				.POST(BodyPublishers.noBody()));
		assertEquals(200, login.statusCode());
		String jwt = login.headers().firstValue("x-narimosessid").orElseThrow();
		// The token is verified with the server's HS256 secret and issuer, so changing either on
		// the server breaks this test.
		assertEquals("s3ss10n", JWT.require(Algorithm.HMAC256("dev-only-jwt-secret-replace-me")).withIssuer("geometa-server").build()
				.verify(jwt).getClaim("accessToken").asString());
		try (Connection db = DriverManager.getConnection("jdbc:postgresql://localhost:5432/geometa", "postgres", "")) {
			ResultSet idRow = db.createStatement().executeQuery("SELECT id FROM users WHERE username='alice'");
			idRow.next();
			assertEquals("{\"id\":" + idRow.getInt(1) + "}", login.body());
		}

		String cookie = send(request("/geometa-server/api/logout").POST(BodyPublishers.noBody())).headers().firstValue("Set-Cookie").orElseThrow();
		// An empty value with Max-Age=0 makes a browser drop the cookie at once, and the path must
		// match the server context.
		assertTrue(cookie.startsWith("narimosessid=;") && cookie.contains("Max-Age=0") && cookie.contains("Path=/geometa-server/"), cookie);
	}

	@Test
	void loginWithoutSessionCookieIsForbidden() throws Exception {
		// The filter passes valid credentials on the login path, so the 403 comes from the missing
		// GSESSIONID cookie.
		assertEquals(403, send(request("/geometa-server/api/login", "Authorization", basic(USER, PASS)).POST(BodyPublishers.noBody())).statusCode());
	}
}
