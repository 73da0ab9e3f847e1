package de.telderel.commons.dto.xml.gmd;

/**
 * FileDescription
 */
public class FileDescription extends CharacterStringProperty {

}
