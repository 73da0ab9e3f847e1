/*
 * Maps gmd:identificationInfo, which may hold a data identification, a service identification or
 * both. Nothing here makes the two exclusive, and each one that is not null is written as its own
 * child element.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;
import de.telderel.commons.dto.xml.srv.SV_ServiceIdentification;

import javax.xml.bind.annotation.XmlElement;

/**
 * IdentificationInfo
 */
public class IdentificationInfo extends NodeElement {

	/** MD_DataIdentification */
	private MD_DataIdentification dataIdentification;

	/** SV_ServiceIdentification */
	private SV_ServiceIdentification serviceIdentification;

	/** @return gmd:MD_DataIdentification */
	@XmlElement(name = "MD_DataIdentification")
	public MD_DataIdentification getDataIdentification() {
		return dataIdentification;
	}

	/** @param dataIdentification gmd:MD_DataIdentification */
	public void setDataIdentification(final MD_DataIdentification dataIdentification) {
		this.dataIdentification = dataIdentification;
	}

	/** @return srv:SV_ServiceIdentification */
	@XmlElement(name = "SV_ServiceIdentification", namespace = "http://www.isotc211.org/2005/srv")
	public SV_ServiceIdentification getServiceIdentification() {
		// The service child needs the explicit srv namespace; without it the element would take
		// this package's gmd default and would no longer match srv:SV_ServiceIdentification.
		return serviceIdentification;
	}

	/** @param serviceIdentification srv:SV_ServiceIdentification */
	public void setServiceIdentification(final SV_ServiceIdentification serviceIdentification) {
		this.serviceIdentification = serviceIdentification;
	}

}
