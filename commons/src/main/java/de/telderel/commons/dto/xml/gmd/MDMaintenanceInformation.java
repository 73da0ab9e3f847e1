/*
 * Groups the update frequency and the next update date of a maintenance record. Unlike the other
 * classes here, its getters carry no @XmlElement, so the child element names are left to JAXB's
 * default property mapping rather than fixed in this class.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

/**
 * MD_MaintenanceInformation
 */
public class MDMaintenanceInformation extends NodeElement {

	/** maintenanceAndUpdateFrequency */
	private MaintenanceAndUpdateFrequency maintenanceAndUpdateFrequency;

	/** dateOfNextUpdate */
	private DateOfNextUpdate dateOfNextUpdate;

	/**
	 * maintenanceAndUpdateFrequency
	 * 
	 * @return maintenanceAndUpdateFrequency
	 */
	public MaintenanceAndUpdateFrequency getMaintenanceAndUpdateFrequency() {
		// Renaming this getter or its setter can change the element name JAXB uses, since no
		// annotation pins it.
		return maintenanceAndUpdateFrequency;
	}

	/**
	 * Sets maintenanceAndUpdateFrequency
	 * 
	 * @param maintenanceAndUpdateFrequency
	 *            maintenanceAndUpdateFrequency
	 */
	public void setMaintenanceAndUpdateFrequency(final MaintenanceAndUpdateFrequency maintenanceAndUpdateFrequency) {
		this.maintenanceAndUpdateFrequency = maintenanceAndUpdateFrequency;
	}

	/**
	 * dateOfNextUpdate
	 * 
	 * @return dateOfNextUpdate
	 */
	public DateOfNextUpdate getDateOfNextUpdate() {
		return dateOfNextUpdate;
	}

	/**
	 * Sets dateOfNextUpdate
	 * 
	 * @param dateOfNextUpdate
	 *            dateOfNextUpdate
	 */
	public void setDateOfNextUpdate(final DateOfNextUpdate dateOfNextUpdate) {
		this.dateOfNextUpdate = dateOfNextUpdate;
	}

}
