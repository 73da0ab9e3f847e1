/*
 * Holds a topic category whose code is the text of an MD_TopicCategoryCode child element, mapped
 * straight to a string instead of to a code-list class.
 */
package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

import javax.xml.bind.annotation.XmlElement;

/**
 * TopicCategory
 */
public class TopicCategory extends NodeElement {

	/** topicCategoryCode */
	private String topicCategoryCode;

	/**
	 * topicCategoryCode
	 * 
	 * @return topicCategoryCode
	 */
	@XmlElement(name = "MD_TopicCategoryCode")
	public String getTopicCategoryCode() {
		// No check is made against a set of known categories.
		return topicCategoryCode;
	}

	/**
	 * Sets topicCategoryCode
	 * 
	 * @param topicCategoryCode
	 *            topicCategoryCode
	 */
	public void setTopicCategoryCode(final String topicCategoryCode) {
		this.topicCategoryCode = topicCategoryCode;
	}

}
