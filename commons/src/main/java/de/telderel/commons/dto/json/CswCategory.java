/*
 * Bean for one category entry read from JSON, holding a name, a display label and a count, with
 * unknown JSON properties skipped.
 */
package de.telderel.commons.dto.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A catalogue category (ISO topic category) with label and record count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CswCategory {

	private String name;
	private String label;
	/**
	 * Boxed, so a missing count reads as null, not 0.
	 */
	private Integer count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

}
