package de.telderel.commons.dto.xml.ows;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * ows:BoundingBox; the corners are space separated coordinates in the axis order of the crs.
 */
public class BoundingBox {

	/** crs */
	private String crs;

	/** ows:LowerCorner */
	private String lowerCorner;

	/** ows:UpperCorner */
	private String upperCorner;

	/** @return crs */
	@XmlAttribute(name = "crs")
	public String getCrs() {
		return crs;
	}

	/** @param crs crs */
	public void setCrs(final String crs) {
		this.crs = crs;
	}

	/** @return ows:LowerCorner */
	@XmlElement(name = "LowerCorner")
	public String getLowerCorner() {
		return lowerCorner;
	}

	/** @param lowerCorner ows:LowerCorner */
	public void setLowerCorner(final String lowerCorner) {
		this.lowerCorner = lowerCorner;
	}

	/** @return ows:UpperCorner */
	@XmlElement(name = "UpperCorner")
	public String getUpperCorner() {
		return upperCorner;
	}

	/** @param upperCorner ows:UpperCorner */
	public void setUpperCorner(final String upperCorner) {
		this.upperCorner = upperCorner;
	}

}
