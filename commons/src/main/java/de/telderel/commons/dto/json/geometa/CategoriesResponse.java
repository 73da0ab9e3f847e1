/*
 * Bean for a JSON reply that lists catalogue categories as CswCategory entries; unknown properties
 * are skipped and the list stays null if absent.
 */
package de.telderel.commons.dto.json.geometa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.telderel.commons.dto.json.CswCategory;

import java.util.List;

/**
 * The catalogue categories.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoriesResponse {

	private List<CswCategory> categories;

	public List<CswCategory> getCategories() {
		return categories;
	}

	public void setCategories(List<CswCategory> categories) {
		this.categories = categories;
	}

}
