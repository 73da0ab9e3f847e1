/*
 * Wraps one MD_DigitalTransferOptions child element and binds it through the annotated getter, so
 * JAXB reads and writes the nested transfer options.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * TransferOptions
 */
public class TransferOptions extends NodeElement {

	/** MD_DigitalTransferOptions */
	private MD_DigitalTransferOptions digitalTransferOptions;

	/**
	 * MD_DigitalTransferOptions
	 * 
	 * @return MD_DigitalTransferOptions
	 */
	@XmlElement(name = "MD_DigitalTransferOptions")
	public MD_DigitalTransferOptions getDigitalTransferOptions() {
		// Null when the MD_DigitalTransferOptions child was neither read nor set; marshalling then
		// writes the wrapper without that child.
		return digitalTransferOptions;
	}

	/**
	 * Sets MD_DigitalTransferOptions
	 * 
	 * @param digitalTransferOptions
	 *            MD_DigitalTransferOptions
	 */
	public void setDigitalTransferOptions(final MD_DigitalTransferOptions digitalTransferOptions) {
		this.digitalTransferOptions = digitalTransferOptions;
	}

}
