/*
 * Wraps a single CI_RoleCode child element bound through the annotated getter.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * Role
 */
public class Role extends NodeElement {

	/** CI_RoleCode */
	private CI_RoleCode roleCode;

	/**
	 * CI_RoleCode
	 * 
	 * @return CI_RoleCode
	 */
	@XmlElement(name = "CI_RoleCode")
	public CI_RoleCode getRoleCode() {
		// Null when no CI_RoleCode child was read or set, so no child is written.
		return roleCode;
	}

	/**
	 * Sets CI_RoleCode
	 * 
	 * @param roleCode
	 *            CI_RoleCode
	 */
	public void setRoleCode(final CI_RoleCode roleCode) {
		this.roleCode = roleCode;
	}

}
