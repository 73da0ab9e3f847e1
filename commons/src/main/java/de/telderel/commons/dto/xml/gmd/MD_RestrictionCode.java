/*
 * Holds one restriction code-list entry whose only mapped value is its codeListValue attribute;
 * UseConstraints nests it under its MD_RestrictionCode element.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * MD_RestrictionCode
 */
public class MD_RestrictionCode extends NodeElement {

	/** codeListValue */
	private String codeListValue;

	/**
	 * codeListValue
	 * 
	 * @return codeListValue
	 */
	@XmlAttribute(name = "codeListValue")
	public String getCodeListValue() {
		// Kept as a plain string, so any value passes; null omits the attribute.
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
