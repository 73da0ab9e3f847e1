/*
 * Maps gmd:MD_DigitalTransferOptions as a list of gmd:onLine children. The capital L in the
 * element name differs from the Java property name online.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * MD_DigitalTransferOptions
 */
public class MD_DigitalTransferOptions extends NodeElement {

	/** onLine */
	private List<Online> online;

	/** @return gmd:onLine */
	@XmlElement(name = "onLine")
	public List<Online> getOnline() {
		return online;
	}

	/** @param online gmd:onLine */
	public void setOnline(final List<Online> online) {
		this.online = online;
	}

}
