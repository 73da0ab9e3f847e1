package de.telderel.commons.dto.xml;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Base of the ISO 19139 elements: carries the nil marker gco:nilReason.
 */
public class NodeElement {

	/** gco:nilReason */
	private String nilReason;

	/** @return gco:nilReason, null if the element is not nil */
	@XmlAttribute(name = "nilReason", namespace = "http://www.isotc211.org/2005/gco")
	public String getNilReason() {
		return nilReason;
	}

	/** @param nilReason gco:nilReason */
	public void setNilReason(final String nilReason) {
		this.nilReason = nilReason;
	}

}
