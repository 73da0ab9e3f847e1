/*
 * Collects the use-limitation entries of a general constraint element, one list item per repeated
 * child.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import java.util.List;

/**
 * MD_Constraints
 */
public class MD_Constraints extends NodeElement {

	/** useLimitation */
	private List<UseLimitation> useLimitation;

	/**
	 * useLimitation
	 * 
	 * @return useLimitation
	 */
	public List<UseLimitation> getUseLimitation() {
		// May be null when nothing was read or set, so callers should check before iterating.
		return useLimitation;
	}

	/**
	 * Sets useLimitation
	 * 
	 * @param useLimitation
	 *            useLimitation
	 */
	public void setUseLimitation(final List<UseLimitation> useLimitation) {
		this.useLimitation = useLimitation;
	}

}
