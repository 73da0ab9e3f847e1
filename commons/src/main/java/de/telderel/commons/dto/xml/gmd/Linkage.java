/*
 * Holds a gmd:URL child as plain text. The address is kept as a String and is not parsed or
 * checked as a URL.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * Linkage
 */
public class Linkage extends NodeElement {

	/** URL */
	private String url;

	/** @return gmd:URL */
	@XmlElement(name = "URL")
	public String getUrl() {
		return url;
	}

	/** @param url gmd:URL */
	public void setUrl(final String url) {
		this.url = url;
	}

}
