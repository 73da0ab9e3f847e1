package de.telderel.commons.dto.xml.csw;

import de.telderel.commons.dto.xml.ows.BoundingBox;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * csw:Record (Dublin Core); list getters return an empty list when the element is absent.
 */
public class Record {

	/** dc:identifier */
	private String identifier;

	/** dc:title */
	private String title;

	/** dc:description */
	private String description;

	/** dc:publisher */
	private String publisher;

	/** dc:format */
	private List<String> format;

	/** dc:type */
	private List<String> type;

	/** dc:rights */
	private List<String> rights;

	/** dc:source */
	private List<String> source;

	/** dct:references */
	private List<String> references;

	/** dc:subject */
	private List<String> subject;

	/** dct:spatial */
	private List<String> spatial;

	/** ows:BoundingBox */
	private BoundingBox boundingBox;

	/** @return dc:identifier */
	@XmlElement(name = "identifier", namespace = "http://purl.org/dc/elements/1.1/")
	public String getIdentifier() {
		return identifier;
	}

	/** @param identifier dc:identifier */
	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	/** @return dc:title */
	@XmlElement(name = "title", namespace = "http://purl.org/dc/elements/1.1/")
	public String getTitle() {
		return title;
	}

	/** @param title dc:title */
	public void setTitle(final String title) {
		this.title = title;
	}

	/** @return dc:description */
	@XmlElement(name = "description", namespace = "http://purl.org/dc/elements/1.1/")
	public String getDescription() {
		return description;
	}

	/** @param description dc:description */
	public void setDescription(final String description) {
		this.description = description;
	}

	/** @return dc:publisher */
	@XmlElement(name = "publisher", namespace = "http://purl.org/dc/elements/1.1/")
	public String getPublisher() {
		return publisher;
	}

	/** @param publisher dc:publisher */
	public void setPublisher(final String publisher) {
		this.publisher = publisher;
	}

	/** @return dc:format */
	@XmlElement(name = "format", namespace = "http://purl.org/dc/elements/1.1/")
	public List<String> getFormat() {
		if (format == null)
			format = new ArrayList<String>();
		return format;
	}

	/** @param format dc:format */
	public void setFormat(final List<String> format) {
		this.format = format;
	}

	/** @return dc:type */
	@XmlElement(name = "type", namespace = "http://purl.org/dc/elements/1.1/")
	public List<String> getType() {
		if (type == null)
			type = new ArrayList<String>();
		return type;
	}

	/** @param type dc:type */
	public void setType(final List<String> type) {
		this.type = type;
	}

	/** @return dc:rights */
	@XmlElement(name = "rights", namespace = "http://purl.org/dc/elements/1.1/")
	public List<String> getRights() {
		if (rights == null)
			rights = new ArrayList<String>();
		return rights;
	}

	/** @param rights dc:rights */
	public void setRights(final List<String> rights) {
		this.rights = rights;
	}

	/** @return dc:source */
	@XmlElement(name = "source", namespace = "http://purl.org/dc/elements/1.1/")
	public List<String> getSource() {
		if (source == null)
			source = new ArrayList<String>();
		return source;
	}

	/** @param source dc:source */
	public void setSource(final List<String> source) {
		this.source = source;
	}

	/** @return dct:references */
	@XmlElement(name = "references", namespace = "http://purl.org/dc/terms/")
	public List<String> getReferences() {
		if (references == null)
			references = new ArrayList<String>();
		return references;
	}

	/** @param references dct:references */
	public void setReferences(final List<String> references) {
		this.references = references;
	}

	/** @return dc:subject */
	@XmlElement(name = "subject", namespace = "http://purl.org/dc/elements/1.1/")
	public List<String> getSubject() {
		if (subject == null)
			subject = new ArrayList<String>();
		return subject;
	}

	/** @param subject dc:subject */
	public void setSubject(final List<String> subject) {
		this.subject = subject;
	}

	/** @return dct:spatial */
	@XmlElement(name = "spatial", namespace = "http://purl.org/dc/terms/")
	public List<String> getSpatial() {
		if (spatial == null)
			spatial = new ArrayList<String>();
		return spatial;
	}

	/** @param spatial dct:spatial */
	public void setSpatial(final List<String> spatial) {
		this.spatial = spatial;
	}

	/** @return ows:BoundingBox */
	@XmlElement(name = "BoundingBox", namespace = "http://www.opengis.net/ows")
	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	/** @param boundingBox ows:BoundingBox */
	public void setBoundingBox(final BoundingBox boundingBox) {
		this.boundingBox = boundingBox;
	}

}
