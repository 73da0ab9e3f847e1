/*
 * Maps gmd:MD_Distribution as two lists, distribution formats and transfer options, with each
 * entry written as one repeated child element. The two lists are independent, so nothing ties a
 * format to a transfer option by position.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * MD_Distribution
 */
public class MD_Distribution extends NodeElement {

	/** distributionFormat */
	private List<DistributionFormat> distributionFormats;

	/** transferOptions */
	private List<TransferOptions> transferOptions;

	/** @return gmd:distributionFormat */
	@XmlElement(name = "distributionFormat")
	public List<DistributionFormat> getDistributionFormats() {
		return distributionFormats;
	}

	/** @param distributionFormats gmd:distributionFormat */
	public void setDistributionFormats(final List<DistributionFormat> distributionFormats) {
		this.distributionFormats = distributionFormats;
	}

	/** @return gmd:transferOptions */
	@XmlElement(name = "transferOptions")
	public List<TransferOptions> getTransferOptions() {
		// Returned as held; a null list and an empty list both write no gmd:transferOptions
		// element.
		return transferOptions;
	}

	/** @param transferOptions gmd:transferOptions */
	public void setTransferOptions(final List<TransferOptions> transferOptions) {
		this.transferOptions = transferOptions;
	}

}
