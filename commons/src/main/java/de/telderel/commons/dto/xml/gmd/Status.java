/*
 * Wraps one MD_ProgressCode child and binds it to the MDProgressCode class, whose name lacks the
 * element's underscore.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * Status
 */
public class Status extends NodeElement {

	/** MD_ProgressCode */
	private MDProgressCode progressCode;

	/**
	 * MD_ProgressCode
	 * 
	 * @return progressCode MD_ProgressCode
	 */
	@XmlElement(name = "MD_ProgressCode")
	public MDProgressCode getProgressCode() {
		// Null unless an MD_ProgressCode child was read or set; marshalling then omits it.
		return progressCode;
	}

	/**
	 * Sets progressCode
	 * 
	 * @param progressCode
	 *            MD_ProgressCode
	 */
	public void setProgressCode(final MDProgressCode progressCode) {
		this.progressCode = progressCode;
	}

}
