package de.telderel.geocore.ws.repository;

import de.telderel.commons.jdbc.JDBCConnectionJNDI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Reads users from the table <code>users</code> of the data source <code>jdbc/geometaResource</code>.
 */
public class UserRepository {

	/**
	 * Returns the id of the user with the given name, or null if there is none.
	 */
	public static Integer getUserId(String username) throws Exception {
		JDBCConnectionJNDI jdbc = new JDBCConnectionJNDI("jdbc/geometaResource");
		try {
			PreparedStatement ps = jdbc.prepareStatement("select id from users where username = ?");
			ps.setString(1, username);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getInt(1) : null;
		} finally {
			jdbc.closeAll();
		}
	}

}
