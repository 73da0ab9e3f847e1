package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * StringDate
 */
public class StringDate extends NodeElement {

	/** Date time **/
	private String dateTime;

	/** Date */
	private String date;

	/**
	 * DateTime
	 * 
	 * @return DateTime
	 */
	@XmlElement(name = "DateTime", namespace = "http://www.isotc211.org/2005/gco")
	public String getDateTime() {
		// DateTime and Date are separate gco elements. Nothing here makes them exclusive, so both
		// are written when both are set.
		return dateTime;
	}

	/**
	 * Sets DateTime
	 * 
	 * @param dateTime
	 *            DateTime
	 */
	public void setDateTime(final String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * Date
	 * 
	 * @return Date
	 */
	@XmlElement(name = "Date", namespace = "http://www.isotc211.org/2005/gco")
	public String getDate() {
		// Stored as text. No date format is checked here.
		return date;
	}

	/**
	 * Sets Date
	 * 
	 * @param date
	 *            Date
	 */
	public void setDate(final String date) {
		this.date = date;
	}

}
