/*
 * Wraps one MD_RestrictionCode child, so a use constraint reaches its code value through
 * getRestrictionCode and then getCodeListValue.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * UseConstraints
 */
public class UseConstraints extends NodeElement {

	/** MD_RestrictionCode */
	private MD_RestrictionCode restrictionCode;

	/**
	 * MD_RestrictionCode
	 * 
	 * @return MD_RestrictionCode
	 */
	@XmlElement(name = "MD_RestrictionCode")
	public MD_RestrictionCode getRestrictionCode() {
		// Null when the child is absent; callers chaining to the code value must check first.
		return restrictionCode;
	}

	/**
	 * Sets MD_RestrictionCode
	 * 
	 * @param restrictionCode
	 *            MD_RestrictionCode
	 */
	public void setRestrictionCode(final MD_RestrictionCode restrictionCode) {
		this.restrictionCode = restrictionCode;
	}

}
