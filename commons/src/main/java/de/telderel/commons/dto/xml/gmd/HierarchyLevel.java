/*
 * Wrapper for one gmd:MD_ScopeCode child. MDMetadata keeps a list of these, one per
 * gmd:hierarchyLevel element in a record.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * HierarchyLevel
 */
public class HierarchyLevel extends NodeElement {

	/** MD_ScopeCode */
	private MD_ScopeCode scopeCode;

	/** @return gmd:MD_ScopeCode */
	@XmlElement(name = "MD_ScopeCode")
	public MD_ScopeCode getScopeCode() {
		return scopeCode;
	}

	/** @param scopeCode gmd:MD_ScopeCode */
	public void setScopeCode(final MD_ScopeCode scopeCode) {
		this.scopeCode = scopeCode;
	}

}
