/*
 * Wrapper whose single child is a gmd:CI_Citation, so the citation object sits inside a property
 * element; a null citation gives an empty wrapper.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * Citation
 */
public class Citation extends NodeElement {

	/** CI_Citation */
	private CI_Citation citation;

	/** @return gmd:CI_Citation */
	@XmlElement(name = "CI_Citation")
	public CI_Citation getCitation() {
		return citation;
	}

	/** @param citation gmd:CI_Citation */
	public void setCitation(final CI_Citation citation) {
		this.citation = citation;
	}

}
