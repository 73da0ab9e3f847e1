/*
 * Maps gmd:CI_Telephone with one voice child, a property that holds the number as
 * gco:CharacterString text; a null voice leaves the telephone element empty.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * CI_Telephone
 */
public class CI_Telephone extends NodeElement {

	/** voice */
	private CharacterStringProperty voice;

	/** @return gmd:voice */
	@XmlElement(name = "voice")
	public CharacterStringProperty getVoice() {
		return voice;
	}

	/** @param voice gmd:voice */
	public void setVoice(final CharacterStringProperty voice) {
		this.voice = voice;
	}

}
