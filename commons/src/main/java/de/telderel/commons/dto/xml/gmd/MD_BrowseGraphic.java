package de.telderel.commons.dto.xml.gmd;

import de.telderel.commons.dto.xml.NodeElement;

/**
 * MD_BrowseGraphic
 */
public class MD_BrowseGraphic extends NodeElement {

	/** fileName */
	private FileName fileName;

	/** fileDescription */
	private FileDescription fileDescription;

	/** fileType */
	private FileType fileType;

	/**
	 * fileName
	 * 
	 * @return fileName
	 */
	public FileName getFileName() {
		// These getters carry no @XmlElement, so element names follow JAXB defaults from the
		// property names. Renaming a getter/setter pair can change the XML.
		return fileName;
	}

	/**
	 * Sets fileName
	 * 
	 * @param fileName
	 *            fileName
	 */
	public void setFileName(final FileName fileName) {
		this.fileName = fileName;
	}

	/**
	 * fileDescription
	 * 
	 * @return fileDescription
	 */
	public FileDescription getFileDescription() {
		return fileDescription;
	}

	/**
	 * Sets fileDescription
	 * 
	 * @param fileDescription
	 *            fileDescription
	 */
	public void setFileDescription(final FileDescription fileDescription) {
		this.fileDescription = fileDescription;
	}

	/**
	 * fileType
	 * 
	 * @return fileType
	 */
	public FileType getFileType() {
		// A null field is simply not written.
		return fileType;
	}

	/**
	 * Sets fileType
	 * 
	 * @param fileType
	 *            fileType
	 */
	public void setFileType(final FileType fileType) {
		this.fileType = fileType;
	}

}
