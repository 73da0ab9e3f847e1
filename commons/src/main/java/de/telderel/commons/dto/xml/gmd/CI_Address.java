/*
 * Binds the parts of an ISO postal and e-mail address. Each part is a CharacterStringProperty
 * wrapper rather than a plain String, so callers read the text through that wrapper. Check each
 * part for null first, because every getter returns null when its element is missing.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * CI_Address
 */
public class CI_Address extends NodeElement {

	/** deliveryPoint */
	private CharacterStringProperty deliveryPoint;

	/** city */
	private CharacterStringProperty city;

	/** postalCode */
	private CharacterStringProperty postalCode;

	/** country */
	private CharacterStringProperty country;

	/** electronicMailAddress */
	private CharacterStringProperty electronicMailAddress;

	/** @return gmd:deliveryPoint */
	@XmlElement(name = "deliveryPoint")
	public CharacterStringProperty getDeliveryPoint() {
		// Null when the address has no deliveryPoint element; the wrapper, not this class, holds
		// the text.
		return deliveryPoint;
	}

	/** @param deliveryPoint gmd:deliveryPoint */
	public void setDeliveryPoint(final CharacterStringProperty deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	/** @return gmd:city */
	@XmlElement(name = "city")
	public CharacterStringProperty getCity() {
		return city;
	}

	/** @param city gmd:city */
	public void setCity(final CharacterStringProperty city) {
		this.city = city;
	}

	/** @return gmd:postalCode */
	@XmlElement(name = "postalCode")
	public CharacterStringProperty getPostalCode() {
		return postalCode;
	}

	/** @param postalCode gmd:postalCode */
	public void setPostalCode(final CharacterStringProperty postalCode) {
		this.postalCode = postalCode;
	}

	/** @return gmd:country */
	@XmlElement(name = "country")
	public CharacterStringProperty getCountry() {
		// The country is kept as free text inside its wrapper; no code list is bound here.
		return country;
	}

	/** @param country gmd:country */
	public void setCountry(final CharacterStringProperty country) {
		this.country = country;
	}

	/** @return gmd:electronicMailAddress */
	@XmlElement(name = "electronicMailAddress")
	public CharacterStringProperty getElectronicMailAddress() {
		// The element name given in the annotation, not the Java property name, decides what is
		// bound. The getter can therefore be renamed without changing the XML mapping.
		return electronicMailAddress;
	}

	/** @param electronicMailAddress gmd:electronicMailAddress */
	public void setElectronicMailAddress(final CharacterStringProperty electronicMailAddress) {
		this.electronicMailAddress = electronicMailAddress;
	}

}
