/*
 * Holds the update-frequency code that MDMaintenanceInformation carries, bound only through the
 * codeListValue attribute.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * MaintenanceAndUpdateFrequency
 */
public class MaintenanceAndUpdateFrequency extends NodeElement {

	/** codeListValue */
	private String codeListValue;

	/**
	 * codeListValue
	 * 
	 * @return codeListValue
	 */
	@XmlAttribute(name = "codeListValue")
	public String getCodeListValue() {
		// Stored as free text with no check against a known frequency list; null writes no
		// attribute.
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
