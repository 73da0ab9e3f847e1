package de.telderel.commons.dto.xml.gmd;

/**
 * UseLimitation
 */
public class UseLimitation extends CharacterStringProperty {

}
