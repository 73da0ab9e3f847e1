/*
 * Wraps one EX_Extent for srv:extent. The child needs the explicit gmd namespace because this
 * package's default namespace is srv.
 */
package de.telderel.commons.dto.xml.srv;

import de.telderel.commons.dto.xml.NodeElement;
import de.telderel.commons.dto.xml.gmd.EX_Extent;

import javax.xml.bind.annotation.XmlElement;

public class Extent extends NodeElement {
	
    private EX_Extent extent;

    
    @XmlElement(name="EX_Extent",namespace="http://www.isotc211.org/2005/gmd")
    public EX_Extent getExtent() {
		return extent;
	}
	public void setExtent(EX_Extent extent) {
		this.extent = extent;
	}
  

}
