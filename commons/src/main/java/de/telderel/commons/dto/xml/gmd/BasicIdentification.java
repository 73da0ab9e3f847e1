/*
 * Binds the elements that ISO data and service identification sections share: the citation, the
 * abstract, and repeated point-of-contact and resource-constraint entries. The Java property for
 * gmd:abstract is named description because abstract is a reserved word in Java.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * Members shared by MD_DataIdentification and SV_ServiceIdentification
 */
public class BasicIdentification extends NodeElement {

	/** citation */
	private Citation citation;

	/** abstract */
	private CharacterStringProperty description;

	/** pointOfContact */
	private List<PointOfContact> pointsOfContact;

	/** resourceConstraints */
	private List<ResourceConstraints> resourceConstraints;

	/** @return gmd:citation */
	@XmlElement(name = "citation")
	public Citation getCitation() {
		// Null when no citation element was read.
		return citation;
	}

	/** @param citation gmd:citation */
	public void setCitation(final Citation citation) {
		this.citation = citation;
	}

	/** @return gmd:abstract */
	@XmlElement(name = "abstract")
	public CharacterStringProperty getDescription() {
		// The XmlElement name maps this description property back to the abstract element.
		return description;
	}

	/** @param description gmd:abstract */
	public void setDescription(final CharacterStringProperty description) {
		this.description = description;
	}

	/** @return gmd:pointOfContact */
	@XmlElement(name = "pointOfContact")
	public List<PointOfContact> getPointsOfContact() {
		// Both list getters return null, not an empty list, when the elements are absent. This
		// differs from the CSW Record getters.
		return pointsOfContact;
	}

	/** @param pointsOfContact gmd:pointOfContact */
	public void setPointsOfContact(final List<PointOfContact> pointsOfContact) {
		this.pointsOfContact = pointsOfContact;
	}

	/** @return gmd:resourceConstraints */
	@XmlElement(name = "resourceConstraints")
	public List<ResourceConstraints> getResourceConstraints() {
		// Repeated resourceConstraints elements fill this list in document order.
		return resourceConstraints;
	}

	/** @param resourceConstraints gmd:resourceConstraints */
	public void setResourceConstraints(final List<ResourceConstraints> resourceConstraints) {
		this.resourceConstraints = resourceConstraints;
	}

}
