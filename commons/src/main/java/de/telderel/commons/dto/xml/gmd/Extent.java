/*
 * Wrapper for one gmd:EX_Extent child. MD_DataIdentification keeps a list of these, one per
 * gmd:extent element.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * Extent
 */
public class Extent extends NodeElement {

	/** EX_Extent */
	private EX_Extent extent;

	/** @return gmd:EX_Extent */
	@XmlElement(name = "EX_Extent")
	public EX_Extent getExtent() {
		return extent;
	}

	/** @param extent gmd:EX_Extent */
	public void setExtent(final EX_Extent extent) {
		this.extent = extent;
	}

}
