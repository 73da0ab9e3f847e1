/*
 * Maps a gmd:CI_RoleCode element whose only mapped value, codeListValue, is read and written as an
 * XML attribute on the element, not as a child element or as text.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * CI_RoleCode
 */
public class CI_RoleCode extends NodeElement {

	/** codeListValue */
	private String codeListValue;

	/** @return codeListValue */
	@XmlAttribute(name = "codeListValue")
	public String getCodeListValue() {
		return codeListValue;
	}

	/** @param codeListValue codeListValue */
	public void setCodeListValue(final String codeListValue) {
		this.codeListValue = codeListValue;
	}

}
