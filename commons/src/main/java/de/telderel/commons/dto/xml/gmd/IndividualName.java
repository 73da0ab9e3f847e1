package de.telderel.commons.dto.xml.gmd;

/**
 * IndividualName
 */
public class IndividualName extends CharacterStringProperty {

}
