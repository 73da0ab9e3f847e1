package de.telderel.geometa.ui.server.csw;

import de.telderel.commons.dto.BBox;

import java.util.List;

/**
 * XML body builder for CSW GetRecords requests.
 */
public class CswRequestBuilder {
	
	static String getGetRecordsBody(String searchTerm, String category, 
			BBox bbox, String[] serviceTypeRestriction, int from, int maxRec,
			boolean servicesOnly, List<String> licences, String profile, String outputSchemaType){

		//if a csw profile is set append a colon to it (example: "apiso:" ), else use none
		if(profile != null){
			profile = profile+":";
		}else{
			profile = "";
		}

		//escape user input that is inserted into the XML body
		searchTerm = escapeXml(searchTerm);
		category = escapeXml(category);

		/**
		 * Determine which query type we have (unfiltered, bounding-box-filter or complex query)
		 */
		
		//unfiltered
		if(isUnfilteredQuery(category, licences, servicesOnly, bbox)){
			return getUnfilteredRecords(from, maxRec, profile, searchTerm, outputSchemaType);
		}

		//bounding-box-filter
		if(isBBoxFilteredQuery(category, licences, servicesOnly, bbox)){
			return getBboxFilteredRecords(from, maxRec, bbox, profile, searchTerm, outputSchemaType);
		}
		
		//build query by setting the head of the query plus every query-parameter
		String body = getRecordsQueryHead(from, maxRec, outputSchemaType)+
				"  <csw:Constraint version=\"1.1.0\"> "+
				" <ogc:Filter> "+
				"   <ogc:And> "+
				"     <ogc:PropertyIsLike wildCard=\"*\" escapeChar=\"\\\" singleChar=\"?\" matchCase=\"false\"> "+
				"       <ogc:PropertyName>"+profile+"AnyText</ogc:PropertyName> "+
				"       <ogc:Literal>"+searchTerm+"</ogc:Literal> "+
				"     </ogc:PropertyIsLike>";


		if(category != null && !category.equals("")){
			body += 
					" \t   <ogc:PropertyIsEqualTo> "+
					"       <ogc:PropertyName>"+profile+"TopicCategory</ogc:PropertyName> "+
					"       <ogc:Literal>"+category+"</ogc:Literal> "+
					"     </ogc:PropertyIsEqualTo>";
		}

		if(servicesOnly){
			body +=
					"    <ogc:Or>";
			for(String s: serviceTypeRestriction){
				body +=
						"      <ogc:PropertyIsLike wildCard=\"*\" escapeChar=\"\\\" singleChar=\"?\" matchCase=\"false\"> "+
						"       <ogc:PropertyName>"+profile+"ServiceType</ogc:PropertyName> "+
						"       <ogc:Literal>"+s+"</ogc:Literal> "+
						"     </ogc:PropertyIsLike>";
			}
			body +=  
					"    </ogc:Or>";
		}

		if(licences != null && licences.size() > 0){
			body +=
					"    <ogc:Or>";
			for(String l: licences){
				body +=
						"      <ogc:PropertyIsLike wildCard=\"*\" escapeChar=\"\\\" singleChar=\"?\" matchCase=\"false\"> "+
						"       <ogc:PropertyName>"+profile+"AnyText</ogc:PropertyName> "+
						"       <ogc:Literal>"+escapeXml(l)+"</ogc:Literal> "+
						"     </ogc:PropertyIsLike>";
			}
			body +=  
					"    </ogc:Or>";
		}

		if(bbox != null){
			body +=
					"   <ogc:BBOX> "+ 
					"  \t<ogc:PropertyName>ows:BoundingBox</ogc:PropertyName> "+ 
					"  \t\t<gml:Envelope> "+ 
					"  \t\t\t<gml:lowerCorner>"+bbox.XMin+" "+bbox.YMin+"</gml:lowerCorner> "+ 
					"  \t\t<gml:upperCorner>"+bbox.XMax+" "+bbox.YMax+"</gml:upperCorner>"+
					"  \t\t</gml:Envelope> "+ 
					"  </ogc:BBOX>";
		}

		body += 
				"  \t</ogc:And> ";

		body += "  </ogc:Filter> </csw:Constraint> "+getRecordsQueryFooter();
		return body;
	}

	/**
	 * Escapes characters that would break the XML markup of the request body.
	 * @param value
	 * @return
	 */
	private static String escapeXml(String value){
		if(value == null){
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Builds a simple CSW query that searches for any record that contains the passed search term.
	 * All other filter criteria (category, service-type, bbox, ...) are omitted.
	 * @param from
	 * @param maxRec
	 * @param profile
	 * @param searchTerm
	 * @return
	 */
	private static String getUnfilteredRecords(int from, int maxRec, String profile, String searchTerm, String outputSchemaType) {
		return getRecordsQueryHead(from, maxRec, outputSchemaType)+
				"  <csw:Constraint version=\"1.1.0\"> "+
				" <ogc:Filter> "+
				"     <ogc:PropertyIsLike wildCard=\"*\" escapeChar=\"\\\" singleChar=\"?\" matchCase=\"false\"> "+
				"       <ogc:PropertyName>"+profile+"AnyText</ogc:PropertyName> "+
				"       <ogc:Literal>"+searchTerm+"</ogc:Literal> "+
				"     </ogc:PropertyIsLike>"+
				"  </ogc:Filter> "+
				"  </csw:Constraint> "+
				getRecordsQueryFooter();
	}
	
	/**
	 * Builds a CSW query that searches for any record that contains the passed search term AND is within the passed bbox.
	 * @param from
	 * @param maxRec
	 * @param bbox
	 * @param profile
	 * @param searchTerm
	 * @return
	 */
	private static String getBboxFilteredRecords(int from, int maxRec, BBox bbox,
			String profile, String searchTerm, String outputSchemaType) {
		return getRecordsQueryHead(from, maxRec, outputSchemaType)+
				"  <csw:Constraint version=\"1.1.0\"> "+
				" <ogc:Filter> "+
				" <ogc:And> "+
				"     <ogc:PropertyIsLike wildCard=\"*\" escapeChar=\"\\\" singleChar=\"?\" matchCase=\"false\"> "+
				"       <ogc:PropertyName>"+profile+"AnyText</ogc:PropertyName> "+
				"       <ogc:Literal>"+searchTerm+"</ogc:Literal> "+
				"     </ogc:PropertyIsLike>"+
				"   <ogc:BBOX> "+ 
				"  \t<ogc:PropertyName>ows:BoundingBox</ogc:PropertyName> "+ 
				"  \t\t<gml:Envelope> "+ 
				"  \t\t\t<gml:lowerCorner>"+bbox.XMin+" "+bbox.YMin+"</gml:lowerCorner> "+ 
				"  \t\t<gml:upperCorner>"+bbox.XMax+" "+bbox.YMax+"</gml:upperCorner>"+
				"  \t\t</gml:Envelope> "+ 
				"  </ogc:BBOX> "+
				" </ogc:And> "+
				"  </ogc:Filter> "+
				"  </csw:Constraint> "+
				getRecordsQueryFooter();
	}

	/**
	 * Returns the head section of the XML body for the CSW GetRecords query.
	 * @param from
	 * @param maxRec
	 * @param outputSchemaType
	 * @return
	 */
	private static String getRecordsQueryHead(int from, int maxRec, String outputSchemaType){
		String outputSchema = "";
		if(outputSchemaType.equals("iso")){
			outputSchema = " outputSchema=\"http://www.isotc211.org/2005/gmd\" ";
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?> "+
				"<csw:GetRecords xmlns:csw=\"http://www.opengis.net/cat/csw/2.0.2\" "+
				"version=\"2.0.2\" "+
				"service=\"CSW\" "+
				"resultType=\"results\" "+outputSchema+
				"   "+ 
				"startPosition=\""+from+"\" "+ 
				"maxRecords=\""+maxRec+"\""+
				">"+
				"  <csw:Query typeNames=\"csw:Record\" xmlns:ogc=\"http://www.opengis.net/ogc\" xmlns:gml=\"http://www.opengis.net/gml\"> "+ 
				" \t<csw:ElementSetName>full</csw:ElementSetName> ";
	}
	
	/**
	 * Returns the footer of the XML body for the CSW GetRecords query.
	 * @return
	 */
	private static String getRecordsQueryFooter(){
		return "  </csw:Query> "+ 
		" </csw:GetRecords>";
	}

	/**
	 * Determines whether no other filters than freetext searches have been selected.
	 * @param category
	 * @param licences
	 * @param servicesOnly
	 * @param bbox
	 * @return
	 */
	private static boolean isUnfilteredQuery(String category, List<String> licences,
			boolean servicesOnly, BBox bbox) {
		if((category == null || category.equals("")) && !servicesOnly && (licences == null || licences.size() == 0) && bbox == null){
			return true;
		}
		return false;
	}
	
	/**
	 * Determines whether only a bounding-box and freetext-search filter has been selected.
	 * @param category
	 * @param licences
	 * @param servicesOnly
	 * @param bbox
	 * @return
	 */
	private static boolean isBBoxFilteredQuery(String category, List<String> licences,
			boolean servicesOnly, BBox bbox) {
		if((category == null || category.equals("")) && !servicesOnly && (licences == null || licences.size() == 0) && bbox != null){
			return true;
		}
		return false;
	}
}
