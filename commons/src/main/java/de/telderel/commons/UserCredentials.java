/*
 * Holds a username and password that are set only through the two-argument constructor and read
 * back through the getters.
 */
package de.telderel.commons;

/**
 * A username and password pair.
 */
public class UserCredentials {

	private String username;
	private String password;

	/**
	 * Leaves both fields null.
	 */
	public UserCredentials() {
	}

	public UserCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

}
