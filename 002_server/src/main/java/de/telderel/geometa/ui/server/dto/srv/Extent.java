package de.telderel.geometa.ui.server.dto.srv;

import de.telderel.geometa.ui.server.dto.NodeElement;
import de.telderel.geometa.ui.server.dto.gmd.EX_Extent;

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
