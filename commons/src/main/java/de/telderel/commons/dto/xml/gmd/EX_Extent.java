/*
 * Maps gmd:EX_Extent with a list of gmd:geographicElement children, each wrapping one bounding
 * box.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * EX_Extent
 */
public class EX_Extent extends NodeElement {

	/** geographicElement */
	private List<GeographicElement> geographicElements;

	/** @return gmd:geographicElement */
	@XmlElement(name = "geographicElement")
	public List<GeographicElement> getGeographicElements() {
		// The list is returned as held, so changes to it change what is marshalled; a null or
		// empty list writes no geographicElement.
		return geographicElements;
	}

	/** @param geographicElements gmd:geographicElement */
	public void setGeographicElements(final List<GeographicElement> geographicElements) {
		this.geographicElements = geographicElements;
	}

}
