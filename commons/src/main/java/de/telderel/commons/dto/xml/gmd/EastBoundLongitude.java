/*
 * Holds the east bound as the text of a gco:Decimal child. The value is kept as a String, so JAXB
 * neither parses it nor checks it as a number.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * EastBoundLongitude
 */
public class EastBoundLongitude extends NodeElement {

	/** Decimal */
	private String decimal;

	/** @return gco:Decimal */
	@XmlElement(name = "Decimal", namespace = "http://www.isotc211.org/2005/gco")
	public String getDecimal() {
		return decimal;
	}

	/** @param decimal gco:Decimal */
	public void setDecimal(final String decimal) {
		this.decimal = decimal;
	}

}
