package de.telderel.geometa.server.api.account;

import de.telderel.commons.dto.Bookmark;
import de.telderel.commons.jdbc.JDBCConnectionJNDI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.ws.rs.core.SecurityContext;

/**
 * Used to perform operations done on the bookmark database.
 */
public class BookmarkRepository {

	/**
	 * Provides a set of all uuids of the user's bookmarked datasets.
	 * 
	 * @return The set of all bookmarked uuids.
	 */
	public static Set<String> getBookmarkedUUIDs(SecurityContext sec, int userid)
			throws SQLException {
		JDBCConnectionJNDI jdbc = null;
		Set<String> bookmarkedUUIDs = new LinkedHashSet<String>();
		try {
			jdbc = new JDBCConnectionJNDI("jdbc/geometaResource");
			String query = "SELECT uuid FROM bookmarks WHERE userid=?;";
			PreparedStatement ps = jdbc.prepareStatement(query);
			ps.setInt(1, userid);

			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				bookmarkedUUIDs.add(rs.getString(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException(e);
		} finally {
			if (jdbc != null) {
				jdbc.closeAll();
				jdbc = null;
			}
		}
		return bookmarkedUUIDs;
	}

	/**
	 * Provides a set of all bookmarked datasets of the user.
	 * 
	 * @return The set of all bookmarked datasets.
	 */
	public static Set<Bookmark> getBookmarkedDatasets(SecurityContext sec, int userid)
			throws SQLException {
		JDBCConnectionJNDI jdbc = null;
		Set<Bookmark> bookmarks = new LinkedHashSet<Bookmark>();
		try {
			jdbc = new JDBCConnectionJNDI("jdbc/geometaResource");
			String query = "SELECT uuid, layer, linkId FROM bookmarks WHERE userid=?;";
			PreparedStatement ps = jdbc.prepareStatement(query);
			ps.setInt(1, userid);

			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Bookmark b = new Bookmark();
				b.setUuid(rs.getString(1));
				b.setLayer(rs.getString(2));
				b.setLinkId(rs.getInt(3));
				bookmarks.add(b);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException(e);
		} finally {
			if (jdbc != null) {
				jdbc.closeAll();
				jdbc = null;
			}
		}
		return bookmarks;
	}

	/**
	 * Retrieves a bookmarks thumbnail from db if exists
	 * 
	 * @param userid
	 * @param uuid
	 * @return the thumbnail url or null
	 * @throws SQLException
	 */
	public static String getBookmarkThumbnailUrl(int userid, String uuid)
			throws SQLException {
		JDBCConnectionJNDI jdbc = null;
		try {
			jdbc = new JDBCConnectionJNDI("jdbc/geometaResource");
			String query = "SELECT thumbnail FROM bookmarks WHERE userid=? AND uuid=?;";
			PreparedStatement ps = jdbc.prepareStatement(query);
			ps.setInt(1, userid);
			ps.setString(2, uuid);

			ResultSet rs = ps.executeQuery();
			String thumbnailUrl;
			if (rs.next()) {
				thumbnailUrl = rs.getString(1);
			} else
				return null;
			return thumbnailUrl;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException(e);
		} finally {
			if (jdbc != null) {
				jdbc.closeAll();
				jdbc = null;
			}
		}
	}

	/**
	 * Set a new bookmark
	 * 
	 * @throws SQLException
	 */
	public static void replaceBookmark(int userid, String uuid)
			throws SQLException {
		JDBCConnectionJNDI jdbc = null;
		try {
			jdbc = new JDBCConnectionJNDI("jdbc/geometaResource");
			// delete first to avoid duplicates
			String query = "DELETE FROM bookmarks WHERE userid=? AND uuid=?; INSERT INTO bookmarks (userid, uuid) VALUES (?, ?);";
			PreparedStatement ps = jdbc.prepareStatement(query);
			ps.setInt(1, userid);
			ps.setString(2, uuid);
			ps.setInt(3, userid);
			ps.setString(4, uuid);
			ps.execute();
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException(e);
		} finally {
			if (jdbc != null) {
				jdbc.closeAll();
				jdbc = null;
			}
		}
	}

	/**
	 * Removes a single uuid bookmark for a given user
	 * 
	 * @param userid
	 * @param uuid
	 * @throws SQLException
	 */
	public static void deleteBookmarkedUUID0(int userid, String uuid)
			throws SQLException {
		JDBCConnectionJNDI jdbc = null;
		try {
			jdbc = new JDBCConnectionJNDI("jdbc/geometaResource");
			String query = "DELETE FROM bookmarks WHERE userid=? AND uuid=?;";
			PreparedStatement ps = jdbc.prepareStatement(query);
			ps.setInt(1, userid);
			ps.setString(2, uuid);
			ps.execute();
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException(e);
		} finally {
			if (jdbc != null) {
				jdbc.closeAll();
				jdbc = null;
			}
		}
	}
}
