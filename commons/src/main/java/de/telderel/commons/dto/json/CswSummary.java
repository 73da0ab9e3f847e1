/*
 * Bean for a catalogue summary read from JSON that pairs a total count with a list of CswCategory
 * entries; unknown properties are skipped.
 */
package de.telderel.commons.dto.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Record count and categories of the catalogue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CswSummary {

	private Integer count;
	/**
	 * Null when the JSON has no categories, because the getter does not create an empty list.
	 */
	private List<CswCategory> categories;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public List<CswCategory> getCategories() {
		return categories;
	}

	public void setCategories(List<CswCategory> categories) {
		this.categories = categories;
	}

}
