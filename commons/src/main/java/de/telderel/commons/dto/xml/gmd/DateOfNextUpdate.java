package de.telderel.commons.dto.xml.gmd;

/**
 * DateOfNextUpdate
 */
public class DateOfNextUpdate extends StringDate {

}
