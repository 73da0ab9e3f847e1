/*
 * Wraps one MD_MaintenanceInformation child and maps it to the MDMaintenanceInformation class,
 * whose name drops the underscore used in the XML element name.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * ResourceMaintenance
 */
public class ResourceMaintenance extends NodeElement {

	/** MDMaintenanceInformation */
	private MDMaintenanceInformation maintenanceInformation;

	/**
	 * MDMaintenanceInformation
	 * 
	 * @return MDMaintenanceInformation
	 */
	@XmlElement(name = "MD_MaintenanceInformation")
	public MDMaintenanceInformation getMaintenanceInformation() {
		// Null when the child is absent; the frequency and next-update date are reached only
		// through this object.
		return maintenanceInformation;
	}

	/**
	 * Sets MDMaintenanceInformation
	 * 
	 * @param maintenanceInformation
	 *            MDMaintenanceInformation
	 */
	public void setMaintenanceInformation(final MDMaintenanceInformation maintenanceInformation) {
		this.maintenanceInformation = maintenanceInformation;
	}

}
