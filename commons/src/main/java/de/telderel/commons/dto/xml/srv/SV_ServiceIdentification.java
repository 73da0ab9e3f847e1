/*
 * Adds service types and extents to what BasicIdentification maps. Both are lists of repeated
 * elements in the srv namespace, because this package defaults to srv.
 */
package de.telderel.commons.dto.xml.srv;

import de.telderel.commons.dto.xml.gmd.BasicIdentification;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * SV_ServiceIdentification
 */
public class SV_ServiceIdentification extends BasicIdentification {

	/** serviceType */
	private List<ServiceType> serviceTypes;

	/** extent */
	private List<Extent> extents;

	/** @return srv:serviceType */
	@XmlElement(name = "serviceType")
	public List<ServiceType> getServiceTypes() {
		return serviceTypes;
	}

	/** @param serviceTypes srv:serviceType */
	public void setServiceTypes(final List<ServiceType> serviceTypes) {
		this.serviceTypes = serviceTypes;
	}

	/** @return srv:extent */
	@XmlElement(name = "extent")
	public List<Extent> getExtents() {
		// Each entry is the srv Extent, not the gmd one, so each element is srv:extent with a
		// gmd:EX_Extent child.
		return extents;
	}

	/** @param extents srv:extent */
	public void setExtents(final List<Extent> extents) {
		this.extents = extents;
	}

}
