/*
 * Holds one service-type local name, which JAXB binds to a LocalName element in the gco namespace
 * when reading or writing XML.
 */
package de.telderel.commons.dto.xml.srv;

import de.telderel.commons.dto.xml.NodeElement;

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
