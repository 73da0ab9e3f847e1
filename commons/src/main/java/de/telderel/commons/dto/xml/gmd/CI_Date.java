/*
 * Pairs one date value, bound as a StringDate, with a DateType that says what the date refers to;
 * both are null when their elements are missing.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * CI_Date
 */
public class CI_Date extends NodeElement {

	/** date */
	private StringDate date;

	/** dateType */
	private DateType dateType;

	/** @return gmd:date */
	@XmlElement(name = "date")
	public StringDate getDate() {
		return date;
	}

	/** @param date gmd:date */
	public void setDate(final StringDate date) {
		this.date = date;
	}

	/** @return gmd:dateType */
	@XmlElement(name = "dateType")
	public DateType getDateType() {
		return dateType;
	}

	/** @param dateType gmd:dateType */
	public void setDateType(final DateType dateType) {
		this.dateType = dateType;
	}

}
