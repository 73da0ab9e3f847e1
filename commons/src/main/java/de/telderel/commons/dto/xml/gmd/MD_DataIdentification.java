/*
 * Adds a list of gmd:extent elements to what BasicIdentification maps. Each Extent wraps one
 * gmd:EX_Extent, and a null or empty list writes nothing.
 */
package de.telderel.commons.dto.xml.gmd;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * MD_DataIdentification
 */
public class MD_DataIdentification extends BasicIdentification {

	/** extent */
	private List<Extent> extents;

	/** @return gmd:extent */
	@XmlElement(name = "extent")
	public List<Extent> getExtents() {
		return extents;
	}

	/** @param extents gmd:extent */
	public void setExtents(final List<Extent> extents) {
		this.extents = extents;
	}

}
