/*
 * JAXB wrapper around one MD_RestrictionCode child; the nil marker inherited from NodeElement lets
 * a constraint be present but empty.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * AccessConstraints
 */
public class AccessConstraints extends NodeElement {

	/** MD_RestrictionCode */
	private MD_RestrictionCode restrictionCode;

	/** @return gmd:MD_RestrictionCode */
	@XmlElement(name = "MD_RestrictionCode")
	public MD_RestrictionCode getRestrictionCode() {
		// Null when the wrapper has no MD_RestrictionCode child, for example when it is marked
		// nil.
		return restrictionCode;
	}

	/** @param restrictionCode gmd:MD_RestrictionCode */
	public void setRestrictionCode(final MD_RestrictionCode restrictionCode) {
		this.restrictionCode = restrictionCode;
	}

}
