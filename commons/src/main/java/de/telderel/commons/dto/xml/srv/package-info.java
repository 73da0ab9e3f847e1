/**
 * Makes srv the qualified default namespace for elements in this package and binds the srv prefix,
 * so gmd children must name their namespace explicitly.
 */
@XmlSchema(namespace = "http://www.isotc211.org/2005/srv", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(prefix = "srv", namespaceURI = "http://www.isotc211.org/2005/srv"))
package de.telderel.commons.dto.xml.srv;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
