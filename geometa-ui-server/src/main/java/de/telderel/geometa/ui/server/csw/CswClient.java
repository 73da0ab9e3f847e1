package de.telderel.geometa.ui.server.csw;

import de.telderel.commons.BBoxTools;
import de.telderel.commons.UserCredentials;
import de.telderel.commons.dto.BBox;
import de.telderel.commons.dto.Bookmark;
import de.telderel.commons.dto.DTOTools;
import de.telderel.commons.dto.xml.csw.GetRecordByIdResponse;
import de.telderel.commons.dto.xml.csw.GetRecordsResponse;
import de.telderel.commons.dto.xml.csw.Record;
import de.telderel.commons.dto.xml.gmd.MDMetadata;
import de.telderel.commons.http.URLResponse;
import de.telderel.commons.ws.http.HTTPProxy;
import de.telderel.commons.ws.http.HttpMethod;
import de.telderel.commons.ws.http.HttpURLClient;
import de.telderel.commons.ws.http.auth.HTTPBasicAuthorizationFactory;
import de.telderel.geometa.ui.server.BookmarkTools;
import de.telderel.geometa.ui.server.UITools;
import de.telderel.geometa.ui.server.search.Tools;

import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.naming.OperationNotSupportedException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;
import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

@Provider
@Path("")
public class CswClient {

	private JAXBContext jaxbRecords = JAXBContext.newInstance(GetRecordsResponse.class);	

	public CswClient() throws JAXBException {}

	/**
	 * Retrieves record detail information for the record with the passed UUID.
	 * @param uuid
	 * @param isoLang
	 * @param ctx
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@GET
	@Path("/getRecordById")
	@Produces(MediaType.TEXT_HTML)
	public static Response getRecordById(@QueryParam("uuid") String uuid,
			@QueryParam("lang") String isoLang,
			@Context ServletContext ctx, @Context HttpServletRequest request) throws Exception {

		//determine language
		if(isoLang == null){isoLang = "eng";}

		//determine if access is through guest (anonymous) or regular (logged-in user)
		Map<String, String> headers = HTTPProxy.getHeaders(request);
		boolean isLoggedIn = false;
		if(headers.get("authorization") != null){
			isLoggedIn = true;
		}

		//catalogue query (for web UI)
		GetRecordByIdResponse queryResponse = getRecordById0(request, ctx, uuid, isoLang);
		if(DTOTools.isNull(queryResponse)){
			throw new NullPointerException("Query response must not be null.");
		}

		//get the bookmarks
		Optional<Set<Bookmark>> bookmarks = BookmarkTools.getBookmarks(ctx, request);
		List<String> bookmarkedUUIDs = BookmarkTools.getBookmarkedUUIDs(bookmarks);

		String recordHTML = "";
		if(Tools.getOutputSchemaType(ctx).equals("iso")){//if geonetwork is using ISO as native (or info) metadata format
			List<MDMetadata> records = new ArrayList<>();
			MDMetadata record = queryResponse.getMdmetadata();
			if(DTOTools.isNull(record)){
				throw new NotFoundException("No record found with the uuid "+uuid+".");
			}
			records.add(record);
			recordHTML = IsoCswResponseEvaluator.getRecordsHTML(records, bookmarkedUUIDs, isLoggedIn);
		}else{//geonetwork uses dublin core as native (or info) metadata format
			Record record = queryResponse.getRecord();
			if(DTOTools.isNull(record)){
				throw new NotFoundException("No record found with the uuid "+uuid+".");
			}
			recordHTML = DcCswResponseEvaluator.getRecordsHTML(Arrays.asList(record), bookmarkedUUIDs, isLoggedIn);
		}

		StringBuilder b = new StringBuilder();
		b.append("<table class=\"meta\" >");
		b.append(recordHTML);
		b.append("<tr><td style=\"height:50px\"></td></tr>");
		b.append("</table>");

		return Response.ok().entity(b.toString()).build();
	}

	/**
	 * Finds metadata records that satisfy the passed set of filter criteria.
	 * @param searchTerm
	 * @param so Flag for services-only search
	 * @param category An ISO 19115 topic category
	 * @param isoLang A ISO three-character language code
	 * @param from The index of the first record to be returned (paging)
	 * @param bbox Optional filter bounding box
	 * @param licenseText
	 * @param ctx The servlet context
	 * @param request The servlet request
	 * @return An UI-ready HTML markup
	 * @throws Exception
	 */
	@GET
	@Path("/getRecords")
	@Produces(MediaType.TEXT_HTML)
	public Response getRecords(@QueryParam("searchTerm") String searchTerm,
			@QueryParam("so") String so,
			@QueryParam("cat") String category,
			@QueryParam("lang") String isoLang,
			@QueryParam("from") String froms,
			@QueryParam("bbox") String bboxs,
			@QueryParam("licence") String licenseText,
			@Context ServletContext ctx,
			@Context HttpServletRequest request
			) throws Exception {

		long t0 = System.currentTimeMillis();
		if(searchTerm == null || searchTerm.length() < 1){return Response.ok().build();}
		
		//check query-criteria
		int from = 1;
		try {
			if(froms != null){
				from = Integer.valueOf(froms);
			}
		} catch (Exception e) {
			e.printStackTrace();			
		}
		if(isoLang == null){
			isoLang = "eng";
		}
		boolean servicesOnly = Boolean.parseBoolean(so);
		
		if(bboxs == null || bboxs.trim().equals("")){
			bboxs = null;
		}
		BBox bbox = BBoxTools.toBBox(bboxs,",",BBoxTools.AxisOrder.X_Y);
		
		//catalogue query (for web UI)
		StringBuilder b = new StringBuilder();
		try {
			List<String> licenses = UITools.getLicenses(licenseText);
			GetRecordsResponse queryResponse = getCSWRecords0(request, ctx, searchTerm, servicesOnly, category, isoLang, from,bbox, licenses);
			
			if(queryResponse == null){
				System.out.println("CSW response: null");
			}else{
				StringWriter w = new StringWriter();
				JAXB.marshal(queryResponse, w);
				System.out.println("CSW response: "+w.toString());
			}
			
			long t1 = System.currentTimeMillis();
			System.out.println("Time to retrieve records from server: "+(t1-t0)+" ms.");

			//if no results could be retrieved throw exception
			if(DTOTools.isNull(queryResponse) || queryResponse.getSearchResults() == null){
				throw new RuntimeException("Returned invalid response from upstream server. Query response must not be null.");
			}
			
			//get html representation of the records
			writeRecordsTable(b, from, queryResponse, request, ctx);
			
			long t2 = System.currentTimeMillis();
			System.out.println("TT build response: "+(t2-t1));
			System.out.println("Total time: "+(t2-t0));
		} catch (ForbiddenException fe) {
			throw fe;
		} catch (Exception e) {
			e.printStackTrace();
			b.append("<p class=\"error\">An unknown error occurred during search process. Please try a different search term.</p>");
		}

		return Response.ok().entity(b.toString()).build();
	}

	/**
	 * Writes a human-readable HTML markup for the the passed list of CSW-query records to the passed StringBuilder.
	 * @param b
	 * @param records
	 * @param request
	 * @param ctx
	 */
	private void writeRecordsTable(StringBuilder b, int startCount, GetRecordsResponse records, HttpServletRequest request, ServletContext ctx) {

		//get the meta-data about the record-set
		int returnedCount = records.getSearchResults().getNumberOfRecordsReturned();
		int matchedCount = records.getSearchResults().getNumberOfRecordsMatched();
		
		//get the bookmarks
		Optional<Set<Bookmark>> bookmarks = BookmarkTools.getBookmarks(ctx, request);
		List<String> bookmarkedUUIDs = BookmarkTools.getBookmarkedUUIDs(bookmarks);
		
		//determine whether user is logged in
		Map<String, String> headers = HTTPProxy.getHeaders(request);
		boolean isLoggedIn = headers.get("authorization") != null;

		//construct the html markup for the CSW result-set
		String html = "";
		if(Tools.getOutputSchemaType(ctx).equals("iso")){//geonetwork returns ISO 19115 metadata
			html = IsoCswResponseEvaluator.getRecordsHTML(records.getSearchResults().getMetadataList(), bookmarkedUUIDs, isLoggedIn);
		}else{//geonetwork returns Dublin Core metadata
			html = DcCswResponseEvaluator.getRecordsHTML(records.getSearchResults().getRecords(), bookmarkedUUIDs, isLoggedIn);
		}
		
		//build a table of records that were matched by the query
		b.append("<table class=\"meta\" border-spacing=\"10px\">");
		b.append(getRecordCountHeader(startCount, returnedCount, matchedCount));
		b.append((html != null ? html : ""));
		b.append("<tr><td style=\"height:50px\"></td></tr>");
		b.append("</table>");
	}

	/**
	 * Creates a query against the configured CSW server to retrieve up to a pre-defined amount of records.
	 * @param request
	 * @param ctx
	 * @param isoLang
	 * @param from
	 * @param servicesOnly Whether only services should be retrieved
	 * @param searchTerm
	 * @param category
	 * @param bbox
	 * @return
	 * @throws Exception
	 */
	private GetRecordsResponse getCSWRecords0(HttpServletRequest request, ServletContext ctx,
			String searchTerm, boolean servicesOnly, String category, String isoLang, int from, BBox bbox, List<String> licences)
					throws Exception {

		//don't make a query if search term is empty
		if(searchTerm == null || searchTerm.length() < 1){
			return null;
		}
		//TODO Add  ans=ApplicationProfile elements to query

		//check query-criteria
		int maxRec = 10;

		//constraint for service-searches
		String[] serviceTypeRestriction = new String[]{
				"WMS",
				"OGC:WMS",
				"ogc:wms",
				"WFS",
				"OGC:WFS",
				"WCS",
				"OGC:WCS",
				"VIEW",
				"DOWNLOAD",

				"wms",
				"ogc:wms",
				"ogc:wms",
				"wfs",
				"ogc:wfs",
				"wcs",
				"ogc:wcs",
				"view",
				"download",
		};

		/**
		 * FIXME Determine query mode by CSW-capabilities (GET vs POST) 
		 */
		Map<String, String> queryParams = null;
		String body = "";
		boolean usePOST = true;	

		
		if(usePOST){

			body = CswRequestBuilder.getGetRecordsBody(searchTerm, category, 
					bbox, serviceTypeRestriction, from, maxRec,
					servicesOnly, licences, "apiso", Tools.getOutputSchemaType(ctx));


			try {	
				String geometaServerUrl = Tools.getGeometaServerUrl(ctx)+"api/"+URLEncoder.encode(isoLang, "UTF-8")+"/csw?";
				Map<String, String> headers = HTTPProxy.getHeaders(request);
				headers.put("Content-Type", "application/xml; charset=UTF-8");
				
				HTTPBasicAuthorizationFactory authFactory = null;
				if(headers.get("authorization") == null){//only provide auth credentials when not logged in
					authFactory = new HTTPBasicAuthorizationFactory();
					authFactory.setCredentials(new UserCredentials(ctx.getInitParameter("geonetworkReadUser"),ctx.getInitParameter("geonetworkReadUserPass")));
				}

				URLResponse rr = HttpURLClient.sendRequest(geometaServerUrl, queryParams, 
						headers, 
						body, 
						HttpMethod.POST, 
						authFactory,
						false,
						true);
				
				if(headers.get("authorization") != null && rr.getStatusCode() == 403){
					throw new ForbiddenException("");
				}
				
				Unmarshaller m = jaxbRecords.createUnmarshaller();
				return (GetRecordsResponse)m.unmarshal(rr.getResponseStream());
			} catch (ForbiddenException fe) {
				throw fe;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}else{
			throw new OperationNotSupportedException("Filtering CSW query by GET operation currently not supported.");
		}
	}

	/**
	 * Retrieves detail information about the record with the passed UUID.
	 * @param request
	 * @param ctx
	 * @param uuid
	 * @param isoLang
	 * @return
	 * @throws Exception
	 */
	static GetRecordByIdResponse getRecordById0(HttpServletRequest request, ServletContext ctx,
			String uuid, String isoLang)
					throws Exception {

		Map<String, String> queryParams = null;

		//determine current query mode (GET vs POST)
		/**
		 * FIXME Determine query mode by CSW-capabilities (GET vs POST)
		 */
		boolean useGET = true;

		//determine language
		if(isoLang == null){isoLang = "eng";}

		System.out.println("calling getrecordsbyid"); // TODO remove println
		if(useGET){
			queryParams = new HashMap<String, String>();
			queryParams.put("service", "CSW");
			queryParams.put("version", "2.0.2");
			queryParams.put("request", "GetRecordById");
			queryParams.put("id", uuid);
			queryParams.put("elementSetName", "full");
			
			//determine schema type
			if(Tools.getOutputSchemaType(ctx).equals("iso")){
				queryParams.put("outputSchema", Tools.getOutputSchema("iso"));
			}

			try {
				//determine resource URL
				String geometaServerUrl = Tools.getGeometaServerUrl(ctx)+"api/"+URLEncoder.encode(isoLang, "UTF-8")+"/csw?";
				Map<String, String> headers = HTTPProxy.getHeaders(request);
				headers.put("Content-type", "application/xml; charset=UTF-8");

				HTTPBasicAuthorizationFactory authFactory = null;
				if(headers.get("authorization") == null){//only provide auth credentials when not logged in
					authFactory = new HTTPBasicAuthorizationFactory();
					authFactory.setCredentials(new UserCredentials(ctx.getInitParameter("geonetworkReadUser"),ctx.getInitParameter("geonetworkReadUserPass")));
				}
				URLResponse rr = HttpURLClient.sendRequest(geometaServerUrl, queryParams, headers, null, HttpMethod.GET, authFactory,false,true);
				
				if(headers.get("authorization") != null && rr.getStatusCode() == 403){
					throw new ForbiddenException("");
				}
				
				return JAXB.unmarshal(rr.getResponseStream(),GetRecordByIdResponse.class);
			} catch (ForbiddenException fe) {
				throw fe;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}else{
			throw new OperationNotSupportedException("Not implemented.");
		}
	}

	/**
	 * Constructs the markup for a table row that display the start-end numbers (e.g. 1 - 10 / 20)
	 * @param startCount Record that starts the result-set in absolute record numbers
	 * @param returnedCount The number of currently returned records
	 * @param matchedCount The number overall matched records
	 * @return HTML markup row
	 */
	private static String getRecordCountHeader(int startCount, int returnedCount,
			int matchedCount) {
		if(startCount == 1 && matchedCount == 0){
			startCount = 0;
		}

		//get the end count
		int endCount = startCount + returnedCount -1;
		if (endCount < 0){
			endCount = 0;
		}

		String output = "<tr>";
		output += "<td style=\"width:450px\"></td>";
		output += "<td style=\"width:250px\"></td>";			
		output += "<td>"+startCount+" - "+endCount+" / "+matchedCount+" datasets";
		output += "</td></tr>";
		return output;
	}

	public static void main(String[] args) throws Exception {
		
		System.out.println(UITools.escapeUserHTML("L'indicazione", true));
	}
}
