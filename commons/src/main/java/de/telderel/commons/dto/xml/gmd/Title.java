package de.telderel.commons.dto.xml.gmd;

/**
 * Title
 */
public class Title extends CharacterStringProperty {

}
