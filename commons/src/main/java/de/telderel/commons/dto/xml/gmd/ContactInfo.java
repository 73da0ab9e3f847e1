/*
 * Wrapper for one gmd:CI_Contact child, used as the contactInfo property of CI_ResponsibleParty;
 * the contact details themselves live in CI_Contact.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * ContactInfo
 */
public class ContactInfo extends NodeElement {

	/** CI_Contact */
	private CI_Contact contact;

	/** @return gmd:CI_Contact */
	@XmlElement(name = "CI_Contact")
	public CI_Contact getContact() {
		return contact;
	}

	/** @param contact gmd:CI_Contact */
	public void setContact(final CI_Contact contact) {
		this.contact = contact;
	}

}
