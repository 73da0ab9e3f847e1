/*
 * Wraps a TimePeriod child from the GML 3.2 namespace, which is given explicitly on the
 * annotation.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * TimeExtent
 */
public class TimeExtent extends NodeElement {

	/** TimePeriod */
	private TimePeriod timePeriod;

	/**
	 * TimePeriod
	 * 
	 * @return TimePeriod
	 */
	@XmlElement(name = "TimePeriod", namespace = "http://www.opengis.net/gml/3.2")
	public TimePeriod getTimePeriod() {
		// Null when no TimePeriod child was read or set.
		return timePeriod;
	}

	/**
	 * Sets TimePeriod
	 * 
	 * @param timePeriod
	 *            TimePeriod
	 */
	public void setTimePeriod(final TimePeriod timePeriod) {
		this.timePeriod = timePeriod;
	}

}
