package de.telderel.commons.dto.xml.gmd;

/**
 * AlternateTitle
 */
public class AlternateTitle extends CharacterStringProperty {

}
