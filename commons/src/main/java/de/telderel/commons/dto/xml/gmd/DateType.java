/*
 * Wrapper for one gmd:CI_DateTypeCode child. The code element sits inside this property element
 * rather than directly in its parent, which gives the property-then-object nesting used throughout
 * this package.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * DateType
 */
public class DateType extends NodeElement {

	/** CI_DateTypeCode */
	private CI_DateTypeCode dateTypeCode;

	/** @return gmd:CI_DateTypeCode */
	@XmlElement(name = "CI_DateTypeCode")
	public CI_DateTypeCode getDateTypeCode() {
		return dateTypeCode;
	}

	/** @param dateTypeCode gmd:CI_DateTypeCode */
	public void setDateTypeCode(final CI_DateTypeCode dateTypeCode) {
		this.dateTypeCode = dateTypeCode;
	}

}
