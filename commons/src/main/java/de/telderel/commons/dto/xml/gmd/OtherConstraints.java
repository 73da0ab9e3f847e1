package de.telderel.commons.dto.xml.gmd;

/**
 * OtherConstraints
 */
public class OtherConstraints extends CharacterStringProperty {

}
