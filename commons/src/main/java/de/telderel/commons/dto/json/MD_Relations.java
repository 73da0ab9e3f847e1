package de.telderel.commons.dto.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The relations (datasets, services, children, ...) of a metadata record.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MD_Relations {
}
