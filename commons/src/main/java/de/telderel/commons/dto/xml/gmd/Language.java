/*
 * Wraps a single LanguageCode child element so JAXB nests the code-list entry under the language
 * element.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * Language
 */
public class Language extends NodeElement {

	/** LanguageCode */
	private LanguageCode languageCode;

	/**
	 * LanguageCode
	 * 
	 * @return LanguageCode
	 */
	@XmlElement(name = "LanguageCode")
	public LanguageCode getLanguageCode() {
		// Null unless a LanguageCode child was read or set; a null value is left out on
		// marshalling.
		return languageCode;
	}

	/**
	 * Sets LanguageCode
	 * 
	 * @param languageCode
	 *            LanguageCode
	 */
	public void setLanguageCode(final LanguageCode languageCode) {
		this.languageCode = languageCode;
	}

}
