/*
 * Wrapper for one gmd:EX_GeographicBoundingBox child. EX_Extent keeps a list of these, so an
 * extent with two boxes has two GeographicElement entries.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * GeographicElement
 */
public class GeographicElement extends NodeElement {

	/** EX_GeographicBoundingBox */
	private EX_GeographicBoundingBox bbox;

	/** @return gmd:EX_GeographicBoundingBox */
	@XmlElement(name = "EX_GeographicBoundingBox")
	public EX_GeographicBoundingBox getBbox() {
		return bbox;
	}

	/** @param bbox gmd:EX_GeographicBoundingBox */
	public void setBbox(final EX_GeographicBoundingBox bbox) {
		this.bbox = bbox;
	}

}
