/*
 * Maps gmd:MD_Identifier with one gmd:code child, the identifier text inside a
 * gco:CharacterString; it has the same shape as RS_Identifier.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * MD_Identifier
 */
public class MD_Identifier extends NodeElement {

	/** code */
	private CharacterStringProperty code;

	/** @return gmd:code */
	@XmlElement(name = "code")
	public CharacterStringProperty getCode() {
		return code;
	}

	/** @param code gmd:code */
	public void setCode(final CharacterStringProperty code) {
		this.code = code;
	}

}
