/*
 * Carries one progress code as a plain string, which JAXB maps to the codeListValue attribute.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * MD_ProgressCode
 */
public class MDProgressCode extends NodeElement {

	/** codeListValue */
	private String codeListValue;

	/**
	 * codeListValue
	 * 
	 * @return codeListValue
	 */
	@XmlAttribute(name = "codeListValue")
	public String getCodeListValue() {
		// A null value leaves the attribute out, and any other string is written as given, without
		// checks.
		return codeListValue;
	}

	/**
	 * Sets codeListValue
	 * 
	 * @param codeListValue
	 *            codeListValue
	 */
	public void setCodeListValue(final String codeListValue) {
		this.codeListValue = codeListValue;
	}

}
