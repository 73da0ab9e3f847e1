package de.telderel.geometa.ui.server.dto.gmd;

import de.telderel.geometa.ui.server.dto.NodeElement;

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
		// Each list entry becomes its own element, and a null or empty list writes none. The
		// setter stores the caller's list as is.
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
