/*
 * Carries one bookmarked entry as a plain bean: each of the seven properties has its own getter
 * and setter, and no method checks or links them. The Jackson annotation on the class makes JSON
 * binding skip properties that have no matching setter instead of failing.
 */
package de.telderel.commons.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A bookmarked dataset of a user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Bookmark {

	private String uuid;
	private String layer;
	/**
	 * Boxed Integer, so a link id that the JSON omits stays null rather than 0.
	 */
	private Integer linkId;
	private String title;
	private String description;
	private String provider;
	private String url;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getLayer() {
		return layer;
	}

	public void setLayer(String layer) {
		this.layer = layer;
	}

	public Integer getLinkId() {
		return linkId;
	}

	public void setLinkId(Integer linkId) {
		this.linkId = linkId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
