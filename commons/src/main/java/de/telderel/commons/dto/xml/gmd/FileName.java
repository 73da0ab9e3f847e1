package de.telderel.commons.dto.xml.gmd;

/**
 * FileName
 */
public class FileName extends CharacterStringProperty {

}
