/*
 * Maps gmd:EX_TemporalExtent with one gmd:extent child whose content is a TimeExtent; the begin
 * and end values are not held in this class.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * EX_TemporalExtent
 */
public class EX_TemporalExtent extends NodeElement {

	/** extent */
	private TimeExtent extent;

	/** @return gmd:extent */
	@XmlElement(name = "extent")
	public TimeExtent getExtent() {
		return extent;
	}

	/** @param extent gmd:extent */
	public void setExtent(final TimeExtent extent) {
		this.extent = extent;
	}

}
