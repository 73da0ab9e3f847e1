package de.telderel.commons.dto.xml.gmd;

/**
 * FileType
 */
public class FileType extends CharacterStringProperty {

}
