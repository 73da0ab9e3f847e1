/*
 * Wrapper for one gmd:MD_Format child. MD_Distribution holds a list of these, one per
 * gmd:distributionFormat element, so two formats mean two wrappers.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * DistributionFormat
 */
public class DistributionFormat extends NodeElement {

	/** MD_Format */
	private MD_Format format;

	/** @return gmd:MD_Format */
	@XmlElement(name = "MD_Format")
	public MD_Format getFormat() {
		return format;
	}

	/** @param format gmd:MD_Format */
	public void setFormat(final MD_Format format) {
		this.format = format;
	}

}
