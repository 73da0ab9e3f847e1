package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import java.util.List;

/**
 * MD_LegalConstraints
 */
public class MD_LegalConstraints extends NodeElement {

	/** useLimitation */
	private List<UseLimitation> useLimitation;

	/** accessConstraints */
	private List<AccessConstraints> accessConstraints;

	/** useConstraints */
	private List<UseConstraints> useConstraints;

	/** otherConstraints */
	private List<OtherConstraints> otherConstraints;

	/**
	 * useLimitation
	 * 
	 * @return useLimitation
	 */
	public List<UseLimitation> getUseLimitation() {
		// Unannotated, so element names follow JAXB defaults from the property names. Each entry
		// is written as its own element, in list order.
		return useLimitation;
	}

	/**
	 * Sets useLimitation
	 * 
	 * @param useLimitation
	 *            useLimitation
	 */
	public void setUseLimitation(final List<UseLimitation> useLimitation) {
		// Keeps the caller's list reference, so later changes to that list show up here.
		this.useLimitation = useLimitation;
	}

	/**
	 * accessConstraints
	 * 
	 * @return accessConstraints
	 */
	public List<AccessConstraints> getAccessConstraints() {
		// A null or empty list writes no accessConstraints elements.
		return accessConstraints;
	}

	/**
	 * Sets accessConstraints
	 * 
	 * @param accessConstraints
	 *            accessConstraints
	 */
	public void setAccessConstraints(final List<AccessConstraints> accessConstraints) {
		this.accessConstraints = accessConstraints;
	}

	/**
	 * useConstraints
	 * 
	 * @return useConstraints
	 */
	public List<UseConstraints> getUseConstraints() {
		return useConstraints;
	}

	/**
	 * Sets useConstraints
	 * 
	 * @param useConstraints
	 *            useConstraints
	 */
	public void setUseConstraints(final List<UseConstraints> useConstraints) {
		this.useConstraints = useConstraints;
	}

	/**
	 * otherConstraints
	 * 
	 * @return otherConstraints
	 */
	public List<OtherConstraints> getOtherConstraints() {
		// Entries are written in list order. Duplicates are kept.
		return otherConstraints;
	}

	/**
	 * Sets otherConstraints
	 * 
	 * @param otherConstraints
	 *            otherConstraints
	 */
	public void setOtherConstraints(final List<OtherConstraints> otherConstraints) {
		this.otherConstraints = otherConstraints;
	}

}
