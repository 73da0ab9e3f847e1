package de.telderel.commons.dto.xml.csw;

import de.telderel.commons.dto.xml.gmd.MDMetadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * csw:SearchResults
 */
public class SearchResults {

	/** numberOfRecordsMatched */
	private Integer numberOfRecordsMatched;

	/** numberOfRecordsReturned */
	private Integer numberOfRecordsReturned;

	/** nextRecord */
	private Integer nextRecord;

	/** gmd:MD_Metadata (ISO output) */
	private List<MDMetadata> metadataList;

	/** csw:Record (Dublin Core output) */
	private List<Record> records;

	/** @return numberOfRecordsMatched */
	@XmlAttribute(name = "numberOfRecordsMatched")
	public Integer getNumberOfRecordsMatched() {
		return numberOfRecordsMatched;
	}

	/** @param numberOfRecordsMatched numberOfRecordsMatched */
	public void setNumberOfRecordsMatched(final Integer numberOfRecordsMatched) {
		this.numberOfRecordsMatched = numberOfRecordsMatched;
	}

	/** @return numberOfRecordsReturned */
	@XmlAttribute(name = "numberOfRecordsReturned")
	public Integer getNumberOfRecordsReturned() {
		return numberOfRecordsReturned;
	}

	/** @param numberOfRecordsReturned numberOfRecordsReturned */
	public void setNumberOfRecordsReturned(final Integer numberOfRecordsReturned) {
		this.numberOfRecordsReturned = numberOfRecordsReturned;
	}

	/** @return nextRecord */
	@XmlAttribute(name = "nextRecord")
	public Integer getNextRecord() {
		return nextRecord;
	}

	/** @param nextRecord nextRecord */
	public void setNextRecord(final Integer nextRecord) {
		this.nextRecord = nextRecord;
	}

	/** @return gmd:MD_Metadata elements, empty if none */
	@XmlElement(name = "MD_Metadata", namespace = "http://www.isotc211.org/2005/gmd")
	public List<MDMetadata> getMetadataList() {
		if (metadataList == null)
			metadataList = new ArrayList<MDMetadata>();
		return metadataList;
	}

	/** @param metadataList gmd:MD_Metadata elements */
	public void setMetadataList(final List<MDMetadata> metadataList) {
		this.metadataList = metadataList;
	}

	/** @return csw:Record elements, empty if none */
	@XmlElement(name = "Record")
	public List<Record> getRecords() {
		if (records == null)
			records = new ArrayList<Record>();
		return records;
	}

	/** @param records csw:Record elements */
	public void setRecords(final List<Record> records) {
		this.records = records;
	}

}
