/*
 * Top-level bean for a catalogue search response read from JSON. It holds a GeonetworkSummary of
 * totals and facets, the list of GNMetadataElement entries, and the from and to bounds of the
 * returned slice.
 */
package de.telderel.commons.dto.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * A catalogue search response: summary, metadata elements and their range.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeonetworkQueryResponse {

	private GeonetworkSummary summary;
	private List<GNMetadataElement> metadata;
	/**
	 * Both bounds are boxed and stay null when the response omits them.
	 */
	private Integer from;
	private Integer to;

	public GeonetworkSummary getSummary() {
		return summary;
	}

	public void setSummary(GeonetworkSummary summary) {
		this.summary = summary;
	}

	public List<GNMetadataElement> getMetadata() {
		return metadata;
	}

	public void setMetadata(List<GNMetadataElement> metadata) {
		this.metadata = metadata;
	}

	public Integer getFrom() {
		return from;
	}

	public void setFrom(Integer from) {
		this.from = from;
	}

	public Integer getTo() {
		return to;
	}

	public void setTo(Integer to) {
		this.to = to;
	}

}
