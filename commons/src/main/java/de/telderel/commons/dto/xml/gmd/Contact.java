/*
 * Wrapper for one gmd:CI_ResponsibleParty child. MDMetadata keeps a list of these, so each
 * gmd:contact element in a record becomes one Contact holding one party.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * Contact
 */
public class Contact extends NodeElement {

	/** CI_ResponsibleParty */
	private CI_ResponsibleParty responsibleParty;

	/** @return gmd:CI_ResponsibleParty */
	@XmlElement(name = "CI_ResponsibleParty")
	public CI_ResponsibleParty getResponsibleParty() {
		return responsibleParty;
	}

	/** @param responsibleParty gmd:CI_ResponsibleParty */
	public void setResponsibleParty(final CI_ResponsibleParty responsibleParty) {
		this.responsibleParty = responsibleParty;
	}

}
