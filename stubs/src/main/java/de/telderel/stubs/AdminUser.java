// Stand-in for the catalogue's admin service admin.user.resetpassword: stores a new password in the users table.
package de.telderel.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Base64;

import org.w3c.dom.Document;

/**
 * Changes a user's password in the users table over JDBC after checks in this order: Basic
 * credentials present (else 401), query id of 1 to 9 digits equal to the body id, non-empty
 * matching passwords (400), user exists (404), username matches (400), credentials equal that
 * user's stored name and password (403); success answers 200 with <response>ok</response>.
 */
class AdminUser {

	private final String jdbcUrl;
	private final String jdbcUser;

	AdminUser(String jdbcUrl, String jdbcUser) {
		this.jdbcUrl = jdbcUrl;
		this.jdbcUser = jdbcUser;
	}

	/**
	 * Takes the body &lt;request&gt;&lt;id/&gt;&lt;username/&gt;&lt;password/&gt;&lt;password2/&gt;&lt;/request&gt;. Changes the
	 * password when the Basic credentials are those of that user, id and username belong together and both passwords agree.
	 */
	void resetPassword(HttpExchange ex) throws Exception {
		String id = StubServer.query(ex).get("id");
		Document body;
		try {
			body = StubServer.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			StubServer.send(ex, 400, "text/plain", "Body is not XML: " + e.getMessage());
			return;
		}
		String username = text(body, "username"), password = text(body, "password");
		String[] credentials = basicCredentials(ex.getRequestHeaders().getFirst("Authorization"));
		if (credentials == null) {
			ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"catalogue\"");
			StubServer.send(ex, 401, "text/plain", "Basic credentials required");
		} else if (id == null || !id.matches("\\d{1,9}") || !id.equals(text(body, "id")))
			StubServer.send(ex, 400, "text/plain", "Query id and body id must be the same number");
		else if (password.isEmpty() || !password.equals(text(body, "password2")))
			StubServer.send(ex, 400, "text/plain", "Passwords are empty or differ");
		else
			try (Connection c = DriverManager.getConnection(jdbcUrl, jdbcUser, "");
					PreparedStatement select = c.prepareStatement("SELECT username, password FROM users WHERE id = ?")) {
				select.setInt(1, Integer.parseInt(id));
				ResultSet user = select.executeQuery();
				if (!user.next())
					StubServer.send(ex, 404, "text/plain", "No user with id " + id);
				else if (!user.getString("username").equals(username))
					StubServer.send(ex, 400, "text/plain", "User " + id + " is not " + username);
				else if (!credentials[0].equals(username) || !credentials[1].equals(user.getString("password")))
					StubServer.send(ex, 403, "text/plain", "Credentials are not those of user " + username);
				else {
					try (PreparedStatement update = c.prepareStatement("UPDATE users SET password = ? WHERE id = ?")) {
						update.setString(1, password);
						update.setInt(2, Integer.parseInt(id));
						update.executeUpdate();
					}
					StubServer.send(ex, 200, "application/xml", "<response>ok</response>");
				}
			}
	}

	private static String text(Document body, String name) {
		return body.getElementsByTagName(name).getLength() == 0 ? "" : body.getElementsByTagName(name).item(0).getTextContent();
	}

	/** user and password of a Basic authorization header, or null. */
	private static String[] basicCredentials(String header) {
		if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6))
			return null;
		try {
			String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
			return pair.contains(":") ? pair.split(":", 2) : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
