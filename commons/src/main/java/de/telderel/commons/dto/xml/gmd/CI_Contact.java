/*
 * Binds an ISO contact: one phone entry, any number of Address wrappers and one online resource.
 * All are reached through plain getters that supply no defaults.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * CI_Contact
 */
public class CI_Contact extends NodeElement {

	/** phone */
	private Phone phone;

	/** address */
	private List<Address> address;

	/** onlineResource */
	private OnlineResource onlineResource;

	/** @return gmd:phone */
	@XmlElement(name = "phone")
	public Phone getPhone() {
		return phone;
	}

	/** @param phone gmd:phone */
	public void setPhone(final Phone phone) {
		this.phone = phone;
	}

	/** @return gmd:address */
	@XmlElement(name = "address")
	public List<Address> getAddress() {
		// Several address elements are allowed. The getter returns null rather than an empty list
		// when none was read, so callers must check before looping.
		return address;
	}

	/** @param address gmd:address */
	public void setAddress(final List<Address> address) {
		this.address = address;
	}

	/** @return gmd:onlineResource */
	@XmlElement(name = "onlineResource")
	public OnlineResource getOnlineResource() {
		return onlineResource;
	}

	/** @param onlineResource gmd:onlineResource */
	public void setOnlineResource(final OnlineResource onlineResource) {
		this.onlineResource = onlineResource;
	}

}
