/*
 * JAXB root for a CSW GetRecords reply. The records are held in the nested SearchResults element,
 * whose namespace comes from the package-level csw schema.
 */
package de.telderel.commons.dto.xml.csw;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * csw:GetRecordsResponse
 */
@XmlRootElement(name = "GetRecordsResponse")
public class GetRecordsResponse {

	/** csw:SearchResults */
	private SearchResults searchResults;

	/** @return csw:SearchResults */
	@XmlElement(name = "SearchResults")
	public SearchResults getSearchResults() {
		// Null when the reply has no SearchResults element.
		return searchResults;
	}

	/** @param searchResults csw:SearchResults */
	public void setSearchResults(final SearchResults searchResults) {
		this.searchResults = searchResults;
	}

}
