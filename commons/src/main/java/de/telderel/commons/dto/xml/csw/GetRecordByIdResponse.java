package de.telderel.commons.dto.xml.csw;

import de.telderel.commons.dto.xml.gmd.MDMetadata;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * csw:GetRecordByIdResponse
 */
@XmlRootElement(name = "GetRecordByIdResponse")
public class GetRecordByIdResponse {

	/** gmd:MD_Metadata (ISO output) */
	private MDMetadata mdmetadata;

	/** csw:Record (Dublin Core output) */
	private Record record;

	/** @return gmd:MD_Metadata */
	@XmlElement(name = "MD_Metadata", namespace = "http://www.isotc211.org/2005/gmd")
	public MDMetadata getMdmetadata() {
		return mdmetadata;
	}

	/** @param mdmetadata gmd:MD_Metadata */
	public void setMdmetadata(final MDMetadata mdmetadata) {
		this.mdmetadata = mdmetadata;
	}

	/** @return csw:Record */
	@XmlElement(name = "Record")
	public Record getRecord() {
		return record;
	}

	/** @param record csw:Record */
	public void setRecord(final Record record) {
		this.record = record;
	}

}
