/*
 * Holds one identifier element whose content JAXB maps from an RS_Identifier or an MD_Identifier
 * child. Nothing here makes the two exclusive: both, one or neither may be set, and each non-null
 * one is marshalled as its own child element.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * Identifier
 */
public class Identifier extends NodeElement {

	/** RS_Identifier */
	private RS_Identifier rs_identifier;

	/** MD_Identifier */
	private MD_Identifier md_identifier;

	/**
	 * RS_Identifier
	 * 
	 * @return RS_Identifier
	 */
	@XmlElement(name = "RS_Identifier")
	public RS_Identifier getRs_identifier() {
		// Null when no RS_Identifier child was read or set; marshalling then writes no such child.
		return rs_identifier;
	}

	/**
	 * Sets RS_Identifier
	 * 
	 * @param rs_identifier
	 *            RS_Identifier
	 */
	public void setRs_identifier(final RS_Identifier rs_identifier) {
		this.rs_identifier = rs_identifier;
	}

	/**
	 * MD_Identifier
	 * 
	 * @return MD_Identifier
	 */
	@XmlElement(name = "MD_Identifier")
	public MD_Identifier getMd_identifier() {
		return md_identifier;
	}

	/**
	 * Sets MD_Identifier
	 * 
	 * @param md_identifier
	 *            MD_Identifier
	 */
	public void setMd_identifier(final MD_Identifier md_identifier) {
		this.md_identifier = md_identifier;
	}

}
