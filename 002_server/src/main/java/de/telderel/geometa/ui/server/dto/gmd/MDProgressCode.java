package de.telderel.geometa.ui.server.dto.gmd;

import de.telderel.geometa.ui.server.dto.NodeElement;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * MD_ProgressCode
 */
public class MDProgressCode extends NodeElement {

	/** codeListValue */
	private String codeListValue;

	/**
	 * codeListValue
	 * 
	 * @return codeListValue
	 */
	@XmlAttribute(name = "codeListValue")
	public String getCodeListValue() {
		return codeListValue;
	}

	/**
	 * Sets codeListValue
	 * 
	 * @param codeListValue
	 *            codeListValue
	 */
	public void setCodeListValue(final String codeListValue) {
		this.codeListValue = codeListValue;
	}

}
