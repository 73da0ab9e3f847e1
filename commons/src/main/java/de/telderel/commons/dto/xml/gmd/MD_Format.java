/*
 * Maps gmd:MD_Format with one gmd:name child that holds the format name as gco:CharacterString
 * text; a null name leaves the format element empty.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * MD_Format
 */
public class MD_Format extends NodeElement {

	/** name */
	private CharacterStringProperty name;

	/** @return gmd:name */
	@XmlElement(name = "name")
	public CharacterStringProperty getName() {
		return name;
	}

	/** @param name gmd:name */
	public void setName(final CharacterStringProperty name) {
		this.name = name;
	}

}
