/*
 * Bean for a JSON reply that holds one record count; unknown properties are skipped.
 */
package de.telderel.commons.dto.json.geometa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The record count of the catalogue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatisticsCountResponse {

	/**
	 * Primitive int, so an absent count reads as 0.
	 */
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
