/*
 * Common base for property elements whose content is one gco:CharacterString child. The explicit
 * gco namespace overrides the package's gmd default, and the shown subclasses, such as Title and
 * FileName, add nothing but their own Java type.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * Property element holding a gco:CharacterString
 */
public class CharacterStringProperty extends NodeElement {

	/** CharacterString */
	private String characterString;

	/** @return gco:CharacterString */
	@XmlElement(name = "CharacterString", namespace = "http://www.isotc211.org/2005/gco")
	public String getCharacterString() {
		return characterString;
	}

	/** @param characterString gco:CharacterString */
	public void setCharacterString(final String characterString) {
		this.characterString = characterString;
	}

}
