/*
 * Wraps one CI_ResponsibleParty child, so a contact entry holds the responsible party's details
 * one level down.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * PointOfContact
 */
public class PointOfContact extends NodeElement {

	/** CI_ResponsibleParty */
	private CI_ResponsibleParty responsibleParty;

	/**
	 * CI_ResponsibleParty
	 * 
	 * @return CI_ResponsibleParty
	 */
	@XmlElement(name = "CI_ResponsibleParty")
	public CI_ResponsibleParty getResponsibleParty() {
		// Null when the CI_ResponsibleParty child is absent; callers reading contact details must
		// check before dereferencing.
		return responsibleParty;
	}

	/**
	 * Sets CI_ResponsibleParty
	 * 
	 * @param responsibleParty
	 *            CI_ResponsibleParty
	 */
	public void setResponsibleParty(final CI_ResponsibleParty responsibleParty) {
		this.responsibleParty = responsibleParty;
	}

}
