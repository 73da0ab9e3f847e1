/*
 * Integration test that resets a user's password through the geometa-server API on the deployment
 * started by TestDeployment, then logs in with the new password. It restores the stored password
 * directly in the PostgreSQL database afterwards. It also expects the token-based reset and
 * reset-mail endpoints to answer 500 here.
 */
package de.telderel.geometa.server;

import static de.telderel.geometa.server.TestDeployment.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpRequest.BodyPublishers;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ResetPasswordTest {

	@BeforeAll
	static void deploy() throws Exception {
		start(false);
	}

	@Test
	void resetChangesThePasswordUsedForLogin() throws Exception {
		// The direct database connection supplies the userid the reset endpoint requires, and lets
		// the finally block put back PASS so that other tests logging in with it keep working.
		try (Connection db = DriverManager.getConnection("jdbc:postgresql://localhost:5432/geometa", "postgres", "")) {
			ResultSet idRow = db.createStatement().executeQuery("SELECT id FROM users WHERE username='alice'");
			idRow.next();
			try {
				// A mismatched repeat ("other-secret") must be rejected with 400 before the
				// matching repeat succeeds with 200.
				for (String repeat : new String[] { "other-secret", "new-secret" })
					assertEquals(repeat.equals("new-secret") ? 200 : 400, send(request("/geometa-server/api/resetPassword?userid=" + idRow.getInt(1)
							+ "&username=alice&password=new-secret&passwordRepeat=" + repeat, "Authorization", basic(USER, PASS))
							.POST(BodyPublishers.noBody())).statusCode());
				assertEquals(200, send(request("/geometa-server/api/login", "Authorization", basic(USER, "new-secret"), "Cookie", "GSESSIONID=s")
						.POST(BodyPublishers.noBody())).statusCode());
			} finally {
				// This runs even when an assertion above fails.
				db.createStatement().execute("UPDATE users SET password='" + PASS + "' WHERE username='alice'");
			}
		}
		for (String path : new String[] { "resetPasswordByToken?token=t", "sendPasswordResetMail?username=alice" })
			assertEquals(500, send(request("/geometa-server/api/" + path).POST(BodyPublishers.noBody())).statusCode());
	}
}
