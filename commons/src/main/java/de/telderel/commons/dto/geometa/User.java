/*
 * Binds a user's id from JSON; unknown properties are skipped, and the boxed id stays null when
 * absent.
 */
package de.telderel.commons.dto.geometa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A user of the portal.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

}
