/*
 * Wraps one EX_TemporalExtent child element bound through the annotated getter.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * TemporalElement
 */
public class TemporalElement extends NodeElement {

	/** EX_TemporalExtent */
	private EX_TemporalExtent temporalExtent;

	/**
	 * EX_TemporalExtent
	 * 
	 * @return EX_TemporalExtent
	 */
	@XmlElement(name = "EX_TemporalExtent")
	public EX_TemporalExtent getTemporalExtent() {
		// Null when the EX_TemporalExtent child is absent, so code descending into the extent must
		// check it first.
		return temporalExtent;
	}

	/**
	 * Sets EX_TemporalExtent
	 * 
	 * @param temporalExtent
	 *            EX_TemporalExtent
	 */
	public void setTemporalExtent(final EX_TemporalExtent temporalExtent) {
		this.temporalExtent = temporalExtent;
	}

}
