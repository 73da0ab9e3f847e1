package de.telderel.commons.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * One connection from a JNDI data source (<code>java:comp/env/&lt;name&gt;</code>) and the statements prepared on it.
 */
public class JDBCConnectionJNDI {

	private static final Logger LOGGER = Logger.getLogger(JDBCConnectionJNDI.class);

	private final Connection connection;
	private final List<PreparedStatement> statements = new ArrayList<PreparedStatement>();

	public JDBCConnectionJNDI(String jndiName) throws NamingException, SQLException {
		DataSource ds = (DataSource) new InitialContext().lookup("java:comp/env/" + jndiName);
		connection = ds.getConnection();
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(sql);
		statements.add(ps);
		return ps;
	}

	/** Closes all prepared statements (and so their result sets) and the connection. */
	public void closeAll() {
		try {
			for (PreparedStatement ps : statements)
				ps.close();
			statements.clear();
			connection.close();
		} catch (SQLException e) {
			LOGGER.error("Could not close the database resources.", e);
		}
	}

}
