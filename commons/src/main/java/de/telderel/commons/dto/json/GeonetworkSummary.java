/*
 * Bean for the summary part of a search response read from JSON. It holds a hit count and three
 * facet lists for topic categories, formats and service types. Each list is made of
 * GeonetworkSummarySubFacet entries, which take name, label and count from CswCategory.
 */
package de.telderel.commons.dto.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Summary of a catalogue search: hit count and facets.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeonetworkSummary {

	private Integer count;
	/**
	 * Each facet list stays null when its key is missing from the JSON, so callers need a null
	 * check before iterating.
	 */
	private List<GeonetworkSummarySubFacet> topicCats;
	private List<GeonetworkSummarySubFacet> formats;
	private List<GeonetworkSummarySubFacet> serviceTypes;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public List<GeonetworkSummarySubFacet> getTopicCats() {
		return topicCats;
	}

	public void setTopicCats(List<GeonetworkSummarySubFacet> topicCats) {
		this.topicCats = topicCats;
	}

	public List<GeonetworkSummarySubFacet> getFormats() {
		return formats;
	}

	public void setFormats(List<GeonetworkSummarySubFacet> formats) {
		this.formats = formats;
	}

	public List<GeonetworkSummarySubFacet> getServiceTypes() {
		return serviceTypes;
	}

	public void setServiceTypes(List<GeonetworkSummarySubFacet> serviceTypes) {
		this.serviceTypes = serviceTypes;
	}

}
