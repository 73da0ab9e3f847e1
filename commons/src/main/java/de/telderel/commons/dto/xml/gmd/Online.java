/*
 * Wraps one CI_OnlineResource child element. Its mapping is the same as OnlineResource's, so two
 * wrapper classes bind the same child type.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * Online
 */
public class Online extends NodeElement {

	/** CI_OnlineResource */
	private CI_OnlineResource onlineResource;

	/**
	 * CI_OnlineResource
	 * 
	 * @return CI_OnlineResource
	 */
	@XmlElement(name = "CI_OnlineResource")
	public CI_OnlineResource getOnlineResource() {
		// Null when no CI_OnlineResource child exists; the wrapper is then empty.
		return onlineResource;
	}

	/**
	 * Sets CI_OnlineResource
	 * 
	 * @param onlineResource
	 *            CI_OnlineResource
	 */
	public void setOnlineResource(final CI_OnlineResource onlineResource) {
		this.onlineResource = onlineResource;
	}

}
