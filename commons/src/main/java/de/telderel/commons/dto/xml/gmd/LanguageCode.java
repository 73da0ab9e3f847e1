/*
 * Carries a language code-list entry whose only bound value is the codeListValue XML attribute,
 * with no element content mapped here.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * LanguageCode
 */
public class LanguageCode extends NodeElement {

	/** codeListValue */
	private String codeListValue;

	/**
	 * codeListValue
	 * 
	 * @return codeListValue
	 */
	@XmlAttribute(name = "codeListValue")
	public String getCodeListValue() {
		// The string is passed through unchecked; a null value means no attribute is written.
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
