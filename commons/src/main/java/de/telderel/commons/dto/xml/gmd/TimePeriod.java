/*
 * Maps a gml:TimePeriod with begin and end positions in the GML 3.2 namespace. Both are kept as
 * Strings, so no date parsing happens and a value is written back exactly as set.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * gml:TimePeriod
 */
public class TimePeriod extends NodeElement {

	/** beginPosition */
	private String beginPosition;

	/** endPosition */
	private String endPosition;

	/** @return gml:beginPosition */
	@XmlElement(name = "beginPosition", namespace = "http://www.opengis.net/gml/3.2")
	public String getBeginPosition() {
		// The gml prefix is not declared in this package's schema annotation, so the marshaller
		// chooses a prefix for this namespace.
		return beginPosition;
	}

	/** @param beginPosition gml:beginPosition */
	public void setBeginPosition(final String beginPosition) {
		this.beginPosition = beginPosition;
	}

	/** @return gml:endPosition */
	@XmlElement(name = "endPosition", namespace = "http://www.opengis.net/gml/3.2")
	public String getEndPosition() {
		return endPosition;
	}

	/** @param endPosition gml:endPosition */
	public void setEndPosition(final String endPosition) {
		this.endPosition = endPosition;
	}

}
