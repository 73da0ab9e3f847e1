/*
 * Binds an online resource by its single linkage element; other children of the resource are
 * ignored on reading.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * CI_OnlineResource
 */
public class CI_OnlineResource extends NodeElement {

	/** linkage */
	private Linkage linkage;

	/** @return gmd:linkage */
	@XmlElement(name = "linkage")
	public Linkage getLinkage() {
		return linkage;
	}

	/** @param linkage gmd:linkage */
	public void setLinkage(final Linkage linkage) {
		this.linkage = linkage;
	}

}
