/*
 * Maps gmd:EX_GeographicBoundingBox as four child elements: the west and east longitudes and the
 * south and north latitudes. Each is held in its own wrapper type rather than as a bare number.
 * The getters carry the JAXB mapping and the setters only store, and a null bound is left out when
 * marshalling.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * EX_GeographicBoundingBox
 */
public class EX_GeographicBoundingBox extends NodeElement {

	/** westBoundLongitude */
	private WestBoundLongitude westBoundLongitude;

	/** eastBoundLongitude */
	private EastBoundLongitude eastBoundLongitude;

	/** southBoundLatitude */
	private SouthBoundLatitude southBoundLatitude;

	/** northBoundLatitude */
	private NorthBoundLatitude northBoundLatitude;

	/** @return gmd:westBoundLongitude */
	@XmlElement(name = "westBoundLongitude")
	public WestBoundLongitude getWestBoundLongitude() {
		// Nothing here compares the bounds or checks their ranges, so a west bound greater than
		// the east one, for example, is stored and written as given.
		return westBoundLongitude;
	}

	/** @param westBoundLongitude gmd:westBoundLongitude */
	public void setWestBoundLongitude(final WestBoundLongitude westBoundLongitude) {
		this.westBoundLongitude = westBoundLongitude;
	}

	/** @return gmd:eastBoundLongitude */
	@XmlElement(name = "eastBoundLongitude")
	public EastBoundLongitude getEastBoundLongitude() {
		// EastBoundLongitude keeps its gco:Decimal as a String, so a value such as 13.50 keeps its
		// trailing zero.
		return eastBoundLongitude;
	}

	/** @param eastBoundLongitude gmd:eastBoundLongitude */
	public void setEastBoundLongitude(final EastBoundLongitude eastBoundLongitude) {
		this.eastBoundLongitude = eastBoundLongitude;
	}

	/** @return gmd:southBoundLatitude */
	@XmlElement(name = "southBoundLatitude")
	public SouthBoundLatitude getSouthBoundLatitude() {
		return southBoundLatitude;
	}

	/** @param southBoundLatitude gmd:southBoundLatitude */
	public void setSouthBoundLatitude(final SouthBoundLatitude southBoundLatitude) {
		this.southBoundLatitude = southBoundLatitude;
	}

	/** @return gmd:northBoundLatitude */
	@XmlElement(name = "northBoundLatitude")
	public NorthBoundLatitude getNorthBoundLatitude() {
		return northBoundLatitude;
	}

	/** @param northBoundLatitude gmd:northBoundLatitude */
	public void setNorthBoundLatitude(final NorthBoundLatitude northBoundLatitude) {
		this.northBoundLatitude = northBoundLatitude;
	}

}
