package de.telderel.commons.dto.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The relations (datasets, services, children, ...) of a metadata record. Its callers read no member of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MD_Relations {
}
