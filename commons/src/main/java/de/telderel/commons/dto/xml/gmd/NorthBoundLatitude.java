/*
 * Wraps a latitude bound as the text of a Decimal child whose gco namespace is given explicitly on
 * the annotation.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * NorthBoundLatitude
 */
public class NorthBoundLatitude extends NodeElement {

	/** decimal */
	private String decimal;

	/**
	 * decimal
	 * 
	 * @return decimal
	 */
	@XmlElement(name = "Decimal", namespace = "http://www.isotc211.org/2005/gco")
	public String getDecimal() {
		// A string, not a number: the text is neither parsed nor range-checked here.
		return decimal;
	}

	/**
	 * Sets decimal
	 * 
	 * @param decimal
	 *            decimal
	 */
	public void setDecimal(final String decimal) {
		this.decimal = decimal;
	}

}
