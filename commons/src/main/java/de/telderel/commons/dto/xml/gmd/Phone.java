/*
 * Wraps a single CI_Telephone child element bound through the annotated getter.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * Phone
 */
public class Phone extends NodeElement {

	/** CI_Telephone */
	private CI_Telephone ci_telephone;

	/**
	 * CI_Telephone
	 * 
	 * @return CI_Telephone
	 */
	@XmlElement(name = "CI_Telephone")
	public CI_Telephone getCi_telephone() {
		// Null when the CI_Telephone child is missing; marshalling then writes no child.
		return ci_telephone;
	}

	/**
	 * Sets CI_Telephone
	 * 
	 * @param ci_telephone
	 *            CI_Telephone
	 */
	public void setCi_telephone(final CI_Telephone ci_telephone) {
		this.ci_telephone = ci_telephone;
	}

}
