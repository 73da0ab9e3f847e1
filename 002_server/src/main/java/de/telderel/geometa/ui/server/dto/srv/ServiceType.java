package de.telderel.geometa.ui.server.dto.srv;

import de.telderel.geometa.ui.server.dto.NodeElement;

import javax.xml.bind.annotation.XmlElement;

public class ServiceType extends NodeElement {
	
	private String localName;
	
	@XmlElement(name="LocalName",namespace="http://www.isotc211.org/2005/gco")
	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

}
