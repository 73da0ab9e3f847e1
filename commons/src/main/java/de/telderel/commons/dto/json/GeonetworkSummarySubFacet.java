package de.telderel.commons.dto.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One facet value of a search summary (name, label, count), sorted like a {@link CswCategory}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeonetworkSummarySubFacet extends CswCategory {

}
