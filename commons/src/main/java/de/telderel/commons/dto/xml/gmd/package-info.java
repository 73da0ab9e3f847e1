/**
 * Makes gmd the qualified default namespace for elements in this package that name no other
 * namespace, and binds the gmd and gco prefixes for output.
 */
@XmlSchema(namespace = "http://www.isotc211.org/2005/gmd", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = {
		@XmlNs(prefix = "gmd", namespaceURI = "http://www.isotc211.org/2005/gmd"),
		@XmlNs(prefix = "gco", namespaceURI = "http://www.isotc211.org/2005/gco") })
package de.telderel.commons.dto.xml.gmd;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
