/*
 * Wrapper around one gmd:MD_ClassificationCode child. MD_SecurityConstraints uses it for its
 * classification property, so a null code still writes that classification element, only empty.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * Classification
 */
public class Classification extends NodeElement {

	/** MD_ClassificationCode */
	private MD_ClassificationCode classificationCode;

	/** @return gmd:MD_ClassificationCode */
	@XmlElement(name = "MD_ClassificationCode")
	public MD_ClassificationCode getClassificationCode() {
		return classificationCode;
	}

	/** @param classificationCode gmd:MD_ClassificationCode */
	public void setClassificationCode(final MD_ClassificationCode classificationCode) {
		this.classificationCode = classificationCode;
	}

}
