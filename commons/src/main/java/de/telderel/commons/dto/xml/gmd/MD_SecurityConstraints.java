/*
 * Maps gmd:MD_SecurityConstraints as a list of use limitation texts and one classification
 * wrapper. Each UseLimitation becomes its own gmd:useLimitation element with a gco:CharacterString
 * child, so two limitations give two elements.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * MD_SecurityConstraints
 */
public class MD_SecurityConstraints extends NodeElement {

	/** useLimitation */
	private List<UseLimitation> useLimitation;

	/** classification */
	private Classification classification;

	/** @return gmd:useLimitation */
	@XmlElement(name = "useLimitation")
	public List<UseLimitation> getUseLimitation() {
		return useLimitation;
	}

	/** @param useLimitation gmd:useLimitation */
	public void setUseLimitation(final List<UseLimitation> useLimitation) {
		this.useLimitation = useLimitation;
	}

	/** @return gmd:classification */
	@XmlElement(name = "classification")
	public Classification getClassification() {
		// A null classification leaves the element out, while a Classification with no code still
		// writes an empty gmd:classification.
		return classification;
	}

	/** @param classification gmd:classification */
	public void setClassification(final Classification classification) {
		this.classification = classification;
	}

}
