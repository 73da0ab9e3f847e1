/**
 * Makes the CSW namespace the default for elements bound by classes in this package and qualifies
 * those elements. It also fixes the csw, dc and dct prefixes used when writing XML.
 */
@XmlSchema(namespace = "http://www.opengis.net/cat/csw/2.0.2", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = {
		@XmlNs(prefix = "csw", namespaceURI = "http://www.opengis.net/cat/csw/2.0.2"),
		@XmlNs(prefix = "dc", namespaceURI = "http://purl.org/dc/elements/1.1/"),
		@XmlNs(prefix = "dct", namespaceURI = "http://purl.org/dc/terms/") })
package de.telderel.commons.dto.xml.csw;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
