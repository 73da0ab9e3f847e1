package de.telderel.commons.dto.xml.gmd;

/**
 * OrganisationName
 */
public class OrganisationName extends CharacterStringProperty {

}
