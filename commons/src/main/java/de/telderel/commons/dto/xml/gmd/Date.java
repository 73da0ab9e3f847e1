/*
 * Wrapper for one gmd:CI_Date child; a null date leaves the wrapper element empty when marshalled.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * Date
 */
public class Date extends NodeElement {

	/** CI_Date */
	private CI_Date date;

	/** @return gmd:CI_Date */
	@XmlElement(name = "CI_Date")
	public CI_Date getDate() {
		return date;
	}

	/** @param date gmd:CI_Date */
	public void setDate(final CI_Date date) {
		this.date = date;
	}

}
