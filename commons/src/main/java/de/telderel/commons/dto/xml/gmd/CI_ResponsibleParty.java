/*
 * Holds one gmd:CI_ResponsibleParty for JAXB: individual and organisation names, position name,
 * contact info and role, each a child element in the gmd namespace set by this package's schema
 * annotation. Each field is read and written only through its annotated getter and a plain setter.
 * A null field is left out when marshalling.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * CI_ResponsibleParty
 */
public class CI_ResponsibleParty extends NodeElement {

	/** individualName */
	private IndividualName individualName;

	/** organisationName */
	private OrganisationName organisationName;

	/** positionName */
	private CharacterStringProperty positionName;

	/** contactInfo */
	private ContactInfo contactInfo;

	/** role */
	private Role role;

	/** @return gmd:individualName */
	@XmlElement(name = "individualName")
	public IndividualName getIndividualName() {
		// The individual and organisation names are CharacterStringProperty subclasses, so each
		// still holds a single gco:CharacterString child.
		return individualName;
	}

	/** @param individualName gmd:individualName */
	public void setIndividualName(final IndividualName individualName) {
		this.individualName = individualName;
	}

	/** @return gmd:organisationName */
	@XmlElement(name = "organisationName")
	public OrganisationName getOrganisationName() {
		return organisationName;
	}

	/** @param organisationName gmd:organisationName */
	public void setOrganisationName(final OrganisationName organisationName) {
		this.organisationName = organisationName;
	}

	/** @return gmd:positionName */
	@XmlElement(name = "positionName")
	public CharacterStringProperty getPositionName() {
		// The position name uses the base CharacterStringProperty type directly, unlike the two
		// names above.
		return positionName;
	}

	/** @param positionName gmd:positionName */
	public void setPositionName(final CharacterStringProperty positionName) {
		this.positionName = positionName;
	}

	/** @return gmd:contactInfo */
	@XmlElement(name = "contactInfo")
	public ContactInfo getContactInfo() {
		return contactInfo;
	}

	/** @param contactInfo gmd:contactInfo */
	public void setContactInfo(final ContactInfo contactInfo) {
		this.contactInfo = contactInfo;
	}

	/** @return gmd:role */
	@XmlElement(name = "role")
	public Role getRole() {
		return role;
	}

	/** @param role gmd:role */
	public void setRole(final Role role) {
		this.role = role;
	}

}
