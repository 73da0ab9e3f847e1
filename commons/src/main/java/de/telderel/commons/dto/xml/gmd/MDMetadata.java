/*
 * Top of the metadata record tree: it holds the file identifier, lists of hierarchy levels and
 * contacts, and one identification info and one distribution info, each as a gmd child element.
 * Data is reached downward through the wrapper types, for example MDMetadata to DistributionInfo
 * to MD_Distribution to its formats. The lists are stored and returned as given, so callers share
 * them.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * MD_Metadata
 */
public class MDMetadata extends NodeElement {

	/** fileIdentifier */
	private CharacterStringProperty fileIdentifier;

	/** hierarchyLevel */
	private List<HierarchyLevel> hierarchyLevels;

	/** contact */
	private List<Contact> contacts;

	/** identificationInfo */
	private IdentificationInfo identificationInfo;

	/** distributionInfo */
	private DistributionInfo distributionInfo;

	/** @return gmd:fileIdentifier */
	@XmlElement(name = "fileIdentifier")
	public CharacterStringProperty getFileIdentifier() {
		// The identifier is plain gco:CharacterString text inside the property, and no format is
		// enforced on it.
		return fileIdentifier;
	}

	/** @param fileIdentifier gmd:fileIdentifier */
	public void setFileIdentifier(final CharacterStringProperty fileIdentifier) {
		this.fileIdentifier = fileIdentifier;
	}

	/** @return gmd:hierarchyLevel */
	@XmlElement(name = "hierarchyLevel")
	public List<HierarchyLevel> getHierarchyLevels() {
		// Each entry becomes one gmd:hierarchyLevel element; a null or empty list writes none.
		return hierarchyLevels;
	}

	/** @param hierarchyLevels gmd:hierarchyLevel */
	public void setHierarchyLevels(final List<HierarchyLevel> hierarchyLevels) {
		this.hierarchyLevels = hierarchyLevels;
	}

	/** @return gmd:contact */
	@XmlElement(name = "contact")
	public List<Contact> getContacts() {
		// Likewise, each Contact becomes one gmd:contact element holding one responsible party.
		return contacts;
	}

	/** @param contacts gmd:contact */
	public void setContacts(final List<Contact> contacts) {
		this.contacts = contacts;
	}

	/** @return gmd:identificationInfo */
	@XmlElement(name = "identificationInfo")
	public IdentificationInfo getIdentificationInfo() {
		return identificationInfo;
	}

	/** @param identificationInfo gmd:identificationInfo */
	public void setIdentificationInfo(final IdentificationInfo identificationInfo) {
		this.identificationInfo = identificationInfo;
	}

	/** @return gmd:distributionInfo */
	@XmlElement(name = "distributionInfo")
	public DistributionInfo getDistributionInfo() {
		return distributionInfo;
	}

	/** @param distributionInfo gmd:distributionInfo */
	public void setDistributionInfo(final DistributionInfo distributionInfo) {
		this.distributionInfo = distributionInfo;
	}

}
