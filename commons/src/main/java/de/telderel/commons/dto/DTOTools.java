package de.telderel.commons.dto;

import de.telderel.commons.dto.xml.NodeElement;

/**
 * Helpers for the DTOs.
 */
public class DTOTools {

	/**
	 * @param o
	 * @return true if o is null or an ISO element marked nil (gco:nilReason set)
	 */
	public static boolean isNull(Object o) {
		return o == null || (o instanceof NodeElement && ((NodeElement) o).getNilReason() != null);
	}

}
