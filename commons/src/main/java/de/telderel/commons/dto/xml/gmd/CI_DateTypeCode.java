/*
 * Reads the kind of a date from the codeListValue attribute of the code element; the element text
 * is not bound.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * CI_DateTypeCode
 */
public class CI_DateTypeCode extends NodeElement {

	/** codeListValue */
	private String codeListValue;

	/** @return codeListValue */
	@XmlAttribute(name = "codeListValue")
	public String getCodeListValue() {
		// Null when the attribute is missing.
		return codeListValue;
	}

	/** @param codeListValue codeListValue */
	public void setCodeListValue(final String codeListValue) {
		this.codeListValue = codeListValue;
	}

}
