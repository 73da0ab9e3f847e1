/*
 * Holds the constraints of a resource in one of three shapes: general MD_Constraints,
 * MD_LegalConstraints or MD_SecurityConstraints, each mapped to its own child element. Nothing
 * here keeps them exclusive, so all three may be set and each non-null one is written. Callers
 * reading it should test each getter.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * ResourceConstraints
 */
public class ResourceConstraints extends NodeElement {

	/** MD_Constraints */
	private MD_Constraints constraints;

	/** MD_LegalConstraints */
	private MD_LegalConstraints legalConstraints;

	/** MD_SecurityConstraints */
	private MD_SecurityConstraints securityConstraints;

	/**
	 * MD_Constraints
	 * 
	 * @return MD_Constraints
	 */
	@XmlElement(name = "MD_Constraints")
	public MD_Constraints getConstraints() {
		// Covers only use limitations; access, use and other constraints are held by the legal
		// variant.
		return constraints;
	}

	/**
	 * Sets MD_Constraints
	 * 
	 * @param constraints
	 *            MD_Constraints
	 */
	public void setConstraints(final MD_Constraints constraints) {
		this.constraints = constraints;
	}

	/**
	 * MD_LegalConstraints
	 * 
	 * @return MD_LegalConstraints
	 */
	@XmlElement(name = "MD_LegalConstraints")
	public MD_LegalConstraints getLegalConstraints() {
		// Null unless an MD_LegalConstraints child was read or set.
		return legalConstraints;
	}

	/**
	 * Sets MD_LegalConstraints
	 * 
	 * @param legalConstraints
	 *            MD_LegalConstraints
	 */
	public void setLegalConstraints(final MD_LegalConstraints legalConstraints) {
		this.legalConstraints = legalConstraints;
	}

	/**
	 * MD_SecurityConstraints
	 * 
	 * @return MD_SecurityConstraints
	 */
	@XmlElement(name = "MD_SecurityConstraints")
	public MD_SecurityConstraints getSecurityConstraints() {
		// MD_SecurityConstraints is mapped here like the other two; null leaves its element out.
		return securityConstraints;
	}

	/**
	 * Sets MD_SecurityConstraints
	 * 
	 * @param securityConstraints
	 *            MD_SecurityConstraints
	 */
	public void setSecurityConstraints(final MD_SecurityConstraints securityConstraints) {
		this.securityConstraints = securityConstraints;
	}

}
