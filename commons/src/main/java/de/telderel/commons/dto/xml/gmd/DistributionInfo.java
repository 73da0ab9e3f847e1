/*
 * Wrapper for one gmd:MD_Distribution child, used as the distributionInfo property of MDMetadata.
 * The formats and transfer options are reached through the wrapped MD_Distribution.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * DistributionInfo
 */
public class DistributionInfo extends NodeElement {

	/** MD_Distribution */
	private MD_Distribution distribution;

	/** @return gmd:MD_Distribution */
	@XmlElement(name = "MD_Distribution")
	public MD_Distribution getDistribution() {
		return distribution;
	}

	/** @param distribution gmd:MD_Distribution */
	public void setDistribution(final MD_Distribution distribution) {
		this.distribution = distribution;
	}

}
