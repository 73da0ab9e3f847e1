/*
 * Wraps one CI_OnlineResource child and maps it exactly as Online does, so the two classes differ
 * only in name and where they are used.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * OnlineResource
 */
public class OnlineResource extends NodeElement {

	/** CI_OnlineResource */
	private CI_OnlineResource onlineResource;

	/**
	 * CI_OnlineResource
	 * 
	 * @return CI_OnlineResource
	 */
	@XmlElement(name = "CI_OnlineResource")
	public CI_OnlineResource getOnlineResource() {
		// Null if the child is absent, and then nothing is written for it.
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
