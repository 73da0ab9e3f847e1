/*
 * JAXB wrapper that holds one CI_Address. A nil wrapper has nilReason set, and DTOTools.isNull
 * reports such a wrapper as null.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * Address
 */
public class Address extends NodeElement {

	/** CI_Address */
	private CI_Address ci_address;

	/** @return gmd:CI_Address */
	@XmlElement(name = "CI_Address")
	public CI_Address getCi_address() {
		return ci_address;
	}

	/** @param ci_address gmd:CI_Address */
	public void setCi_address(final CI_Address ci_address) {
		this.ci_address = ci_address;
	}

}
