/*
 * Binds an ISO citation: a title, an optional alternate title and any number of date entries, each
 * held in its own JAXB wrapper type.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * CI_Citation
 */
public class CI_Citation extends NodeElement {

	/** title */
	private Title title;

	/** alternateTitle */
	private AlternateTitle alternateTitle;

	/** date */
	private List<Date> dates;

	/** @return gmd:title */
	@XmlElement(name = "title")
	public Title getTitle() {
		return title;
	}

	/** @param title gmd:title */
	public void setTitle(final Title title) {
		this.title = title;
	}

	/** @return gmd:alternateTitle */
	@XmlElement(name = "alternateTitle")
	public AlternateTitle getAlternateTitle() {
		// Only one alternateTitle is bound, as a single property.
		return alternateTitle;
	}

	/** @param alternateTitle gmd:alternateTitle */
	public void setAlternateTitle(final AlternateTitle alternateTitle) {
		this.alternateTitle = alternateTitle;
	}

	/** @return gmd:date */
	@XmlElement(name = "date")
	public List<Date> getDates() {
		// Null, not an empty list, when the citation has no date element. Each repeated date
		// element adds one Date entry in document order.
		return dates;
	}

	/** @param dates gmd:date */
	public void setDates(final List<Date> dates) {
		this.dates = dates;
	}

}
