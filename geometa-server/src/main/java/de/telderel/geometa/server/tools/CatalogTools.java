package de.telderel.geometa.server.tools;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.telderel.commons.UserCredentials;
import de.telderel.commons.dto.json.GNMetadataElement;
import de.telderel.commons.dto.json.GeonetworkQueryResponse;
import de.telderel.commons.dto.json.GeonetworkSummary;
import de.telderel.commons.dto.json.MD_Relations;
import de.telderel.commons.http.URLResponse;
import de.telderel.commons.ws.http.HttpMethod;
import de.telderel.commons.ws.http.HttpURLClient;
import de.telderel.commons.ws.http.async.AsyncHttpURLClient;
import de.telderel.commons.ws.http.async.CommonInvocationCallback;
import de.telderel.commons.ws.http.auth.HTTPAuthorizationFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.ws.rs.core.UriInfo;

public class CatalogTools {

    /**
     * Queries configured GN nodes with remaining query params and merges the result metadata lists and summaries into one
     * GeonetworkQueryResponse.
     *
     * @param ctxt
     *            a servlet context for reading the gn-node configurations
     * @param uriinfo
     *            an object holding query params for GN
     * @param isoLang
     *            ISO language identifier for receiving results in one language
     * @param authFactory
     *            authorization (session cookies or credentials) for querying the internal nodes
     * @return a query response with metadata and summary from all (reachable) GN nodes
     * @throws Exception
     *             if the configuration is missing or other mapping errors occur
     */
    public static GeonetworkQueryResponse getMergedDatasets(ServletContext ctxt, UriInfo uriinfo, String isoLang,
	    HTTPAuthorizationFactory authFactory)
		    throws Exception {

	Integer maxRes = null;
	Integer maxVolume = 100;

	// Both node-list init parameters must be present; an empty value means no nodes of that kind.
	String gnNodesIntText = ctxt.getInitParameter("geonetworkUrlInternalList");
	System.out.println("gnnodes int: " + gnNodesIntText);
	List<String> gnNodesInt = CatalogTools.getGNNodeURLs(gnNodesIntText, false, isoLang);

	String gnNodesExtText = ctxt.getInitParameter("geonetworkUrlExternalList");
	System.out.println("gnnodes ext: " + gnNodesExtText);
	// The separator absorbs whitespace around commas, e.g. "a , b" gives "a" and "b".
	List<String> gnNodesExt = (gnNodesExtText.length()) > 0 ? Arrays.asList(gnNodesExtText.split("\\s*,\\s*")) : new ArrayList<String>();

	if ((gnNodesInt.size() == 0) && (gnNodesExt.size() == 0))
	    throw new RuntimeException("No gn nodes have been declared for querying.");

	Map<String, String> queryParams = new HashMap<String, String>();
	// Every query parameter except 'lang' is forwarded with its first value only; the language is
	// instead built into the internal node URLs.
	for (String key : uriinfo.getQueryParameters().keySet()) {
	    if (!key.equals("lang"))
		queryParams.put(key, uriinfo.getQueryParameters().getFirst(key));
	    if (key.equals("to")) {
		// An unparsable 'to' is ignored here, so maxRes stays null.
		try {
		    maxRes = Integer.valueOf(uriinfo.getQueryParameters().getFirst(key));
		} catch (Exception e) {
		}
	    }
	}

	// A request is served only when it asks for a uuid or sets 'to' to at most maxVolume (100); a
	// missing or non-numeric 'to' leaves maxRes null, so without a uuid it is rejected.
	if ((uriinfo.getQueryParameters().getFirst("uuid") != null) || ((maxRes != null) && (maxRes <= maxVolume))) {

	    boolean sync = false;
	    GeonetworkQueryResponse gnMergedResponse = null;
	    if (sync) {
		System.out.println("Getting internal node response synced IS DEPRECATED!");
	    }

	    // asynchronous fetching
	    else {
		List<GeonetworkQueryResponse> queryList = new ArrayList<GeonetworkQueryResponse>();

		if (gnNodesInt.size() != 0) {
		    System.out.println("getting internal nodes response async");
		    GeonetworkQueryResponse gnInternal = getNodeResponseAsync(gnNodesInt, queryParams, maxRes, authFactory);
		    queryList.add(gnInternal);
		}
		if (gnNodesExt.size() != 0) {
		    System.out.println("getting external nodes response async");
		    // External nodes are queried without authorization, and their URLs are used exactly as
		    // configured, with no language or endpoint suffix.
		    GeonetworkQueryResponse gnExternal = getNodeResponseAsync(gnNodesExt, queryParams, maxRes, null);
		    queryList.add(gnExternal);
		}

		// Internal results come before external ones in each interleaving round.
		gnMergedResponse = CatalogTools.mergeGNResponses(queryList, maxRes);
	    }

	    return gnMergedResponse;

	} else
	    throw new IOException("Cannot return more than " + maxVolume + " elements in a single query. Set parameter 'to' accordingly.");

    }

    @Deprecated
    public static GeonetworkSummary getMergedStatistics(ServletContext ctxt, String isoLang, HTTPAuthorizationFactory authFactory)
	    throws Exception {
	String gnNodesIntText = ctxt.getInitParameter("geonetworkUrlInternalList");
	System.out.println("gnnodes int: " + gnNodesIntText);
	List<String> gnNodesInt = CatalogTools.getGNNodeURLs(gnNodesIntText, false, isoLang);

	String gnNodesExtText = ctxt.getInitParameter("geonetworkUrlExternalList");
	System.out.println("gnnodes ext: " + gnNodesExtText);
	List<String> gnNodesExt =new ArrayList<String>();
	if (gnNodesExtText != null){
	    gnNodesExt = (gnNodesExtText.length()) > 0 ? Arrays.asList(gnNodesExtText.split("\\s*,\\s*")) : new ArrayList<String>();
	}

	if ((gnNodesInt.size() == 0) && (gnNodesExt.size() == 0))
	    throw new RuntimeException("No gn nodes have been declared for querying.");

	List<GeonetworkSummary> statsList = new ArrayList<GeonetworkSummary>();

	if (gnNodesInt.size() != 0) {
	    GeonetworkSummary gnInternalStatistics = CatalogTools.getStatisticsResponseAsync(gnNodesInt, authFactory);
	    statsList.add(gnInternalStatistics);
	}
	if (gnNodesExt.size() != 0) {
	    // External nodes are queried without authorization.
	    GeonetworkSummary gnExternalStatistics = CatalogTools.getStatisticsResponseAsync(gnNodesExt, null);
	    statsList.add(gnExternalStatistics);
	}

	GeonetworkSummary gnMergedStatistics = CatalogTools.mergeGNSummaries(statsList);

	return gnMergedStatistics;
    }

    /**
     * Queries a list of GN nodes with given query parameters and returns a merged response object.
     *
     * @param gnNodeUrls
     *            a list of gn-node urls ('https://server/geonetwork/srv/eng/q?')
     * @param queryParams
     *            the query parameters from URI or constructed
     * @param maxRes
     *            maximum number of metadata elements in the merged response, or null
     * @param authFactory
     *            authorization for querying the nodes with privileges, or null
     * @return a query response with metadata and summary from all (reachable) GN nodes
     * @throws Exception
     *             if an I/O or communication error occurrs with one of the nodes
     */
    @Deprecated
    private static GeonetworkQueryResponse getNodeResponseAsync(List<String> gnNodeUrls, Map<String, String> queryParams,
	    Integer maxRes, HTTPAuthorizationFactory authFactory) throws Exception {

	if ((gnNodeUrls == null) || (gnNodeUrls.size() == 0))
	    return null;

	final List<GeonetworkQueryResponse> responseList = Collections.synchronizedList(new ArrayList<GeonetworkQueryResponse>());

	final AsyncHttpURLClient client = new AsyncHttpURLClient();

	if (authFactory != null) {
	    // Session cookies take precedence; basic credentials are used only when there are no
	    // cookies and a username is set.
	    if (authFactory.getSessionCookies() != null) {
		client.setSessionCookies(authFactory.getSessionCookies());
	    } else if (authFactory.getCredentials().getUsername() != null) {
		client.setAuthorizationHeader(authFactory.getCredentials().getUsername(),
			authFactory.getCredentials().getPassword());
	    }
	}

	// Every callback adds to the shared responseList. A node whose reply cannot be parsed
	// contributes nothing but is still marked finished.
	for (final String gnNode : gnNodeUrls) {

	    CommonInvocationCallback<String> callback = new CommonInvocationCallback<String>() {

		@Override
		public void completed(String response) {
		    System.out.println("Received response from node " + gnNode);
		    try {
			GeonetworkQueryResponse queryResponse = getGnMetadatafromJson(response, null);
			responseList.add(queryResponse);
		    } catch (IOException ioe) {
			ioe.printStackTrace();
			System.out.println("Could not convert response string to GeonetworkQueryResponse: " + ioe);
		    }
		    client.setFinished(this);
		}
	    };

	    client.get(gnNode, queryParams, callback);
	}

	// The client is closed only once every callback has reported finished.
	if (client.allCallbacksFinished())
	    client.close();

	// With a single reply it is returned as is, and null when no reply could be parsed. responseList is
	// filled in the order replies were parsed, not in the order the nodes are configured.
	GeonetworkQueryResponse gnMergedResponse = responseList.isEmpty() ? null : responseList.get(0);
	if (responseList.size() > 1)
	    gnMergedResponse = mergeGNResponses(responseList, maxRes);

	return gnMergedResponse;

    }

    @Deprecated
    private static GeonetworkSummary getStatisticsResponseAsync(List<String> gnNodeUrls, HTTPAuthorizationFactory authFactory)
	    throws Exception {
	if ((gnNodeUrls == null) || (gnNodeUrls.size() == 0))
	    return null;

	final List<GeonetworkSummary> summaryList = Collections.synchronizedList(new ArrayList<GeonetworkSummary>());

	AsyncHttpURLClient client = new AsyncHttpURLClient();

	for (final String gnNode : gnNodeUrls) {

	    String gnURL = gnNode.trim();
	    if (gnURL.equals("")) // gnNodes could be empty after split.
		continue;
	    gnURL += (gnURL.endsWith("?")) ? "" : "?";
	    gnURL += "_content_type=json&summaryOnly=true";

	    // As in getNodeResponseAsync, a null authFactory queries the nodes without authorization.
	    if (authFactory != null) {
		if (authFactory.getSessionCookies() != null) {
		    client.setSessionCookies(authFactory.getSessionCookies());
		} else if (authFactory.getCredentials().getUsername() != null) {
		    client.setAuthorizationHeader(authFactory.getCredentials().getUsername(),
			    authFactory.getCredentials().getPassword());
		}
	    }

	    CommonInvocationCallback<String> callback = new CommonInvocationCallback<String>() {

		@Override
		public void completed(String response) {
		    System.out.println("Received stats response from node " + gnNode);
		    try {
			GeonetworkSummary stats = gnStatisticsfromJson(response, null);
			summaryList.add(stats);
		    } catch (IOException ioe) {
			System.out.println("Could not convert response string to GeonetworkSummary: " + ioe);
		    }
		    client.setFinished(this);
		}
	    };
	    client.get(gnURL, null, callback);
	}

	if (client.allCallbacksFinished())
	    client.close();

	GeonetworkSummary mergedSummary = mergeGNSummaries(summaryList);

	return mergedSummary;

    }

    /**
     * Merges a list of query responses into one response. Metadata and summaries are merged. The statistical lists
     * (TopicCats, etc.) are set from the first non-null parameter. The order is given by the order of the responses in the
     * provided list.
     *
     * @param responsesList
     *            a list of metadata and summary responses from several queries
     * @return one response object with merged metadata and summaries
     */
    private static GeonetworkQueryResponse mergeGNResponses(List<GeonetworkQueryResponse> responsesList, Integer maxResults) {

	// The single-response shortcut keeps that response's own from, to and summary untouched.
	if (responsesList.size() == 1)
	    return responsesList.get(0);

	GeonetworkQueryResponse mergedResponse = new GeonetworkQueryResponse();

	List<GeonetworkSummary> summariesList = new ArrayList<GeonetworkSummary>();
	List<List<GNMetadataElement>> metadataLists = new ArrayList<List<GNMetadataElement>>();

	for (GeonetworkQueryResponse r : responsesList) {
	    if (r == null)
		continue;
	    if (r.getSummary() != null)
		summariesList.add(r.getSummary());
	    if (r.getMetadata() != null)
		metadataLists.add(r.getMetadata());
	}

	// If no response carries a summary, the merged count is 0.
	mergedResponse.setSummary(mergeGNSummaries(summariesList));

	mergedResponse.setMetadata(mergeGNMetadata(metadataLists, maxResults));

	// from and to are rewritten to describe the merged list: 1 to n, or 0 to 0 when it is empty.
	mergedResponse.setTo(mergedResponse.getMetadata().size());
	mergedResponse.setFrom((mergedResponse.getMetadata().size() > 0) ? 1 : 0);

	// A mismatch is only logged. The summary count adds up the total hits reported by all nodes,
	// while the metadata list may be cut at maxResults, e.g. counts 40 and 30 with to=50 give a
	// count of 70 and 50 elements.
	if (mergedResponse.getMetadata().size() != mergedResponse.getSummary().getCount().intValue()) {
	    System.out.println("Metadata elements does not conform with summaries' count.");
	}

	return mergedResponse;

    }

    /**
     * Merges a list of summaries to one summary with all counts summed up. <br>The count field is set to the sum of all
     * values, the lists (TopicCats, etc.) are set from the first non-null parameter. The order is given by the order of the
     * responses in the provided list.
     * <br>A null summary can be handed in.
     *
     * @param summariesList
     *            a list of summary responses from several queries.
     * @return one summary object with summed count value and lists progressively filled
     */
    private static GeonetworkSummary mergeGNSummaries(List<GeonetworkSummary> summariesList) {

	GeonetworkSummary mergedSummary = new GeonetworkSummary();
	mergedSummary.setCount(0);
	mergedSummary.setTopicCats(new ArrayList<>());

	int sumCnt = 0;
	for (GeonetworkSummary summary : summariesList) {
	    if (summary == null)
		continue;
	    // Counts are summed, e.g. 40 and 30 give 70.
	    mergedSummary.setCount(mergedSummary.getCount() + summary.getCount());
	    // TopicCats come only from the first non-null summary; if that one has none, the merged
	    // list stays empty even when later summaries carry them.
	    if ((sumCnt == 0) && (summary.getTopicCats() != null))
		mergedSummary.setTopicCats(summary.getTopicCats());
	    sumCnt++;
	}

	return mergedSummary;

    }

    /**
     * Merges a list of metadata lists into one list.
     * <br>The order is by position in one of the lists.
     *
     * @param metadataLists
     *            a list of metadata lists from several nodes
     * @return one metadata list containing all metadata elements in alternating order
     */
    private static List<GNMetadataElement> mergeGNMetadata(List<List<GNMetadataElement>> metadataLists, Integer maxResults) {

	List<GNMetadataElement> mergedMetadataList = new ArrayList<GNMetadataElement>();

	int longestListSize = 0;
	for (List<GNMetadataElement> metadataList : metadataLists)
	    longestListSize = (metadataList.size() > longestListSize) ? metadataList.size() : longestListSize;

	// Round-robin interleaving: lists [a1,a2,a3] and [b1] give a1,b1,a2,a3. Null elements are
	// dropped and exhausted lists are passed over through the caught IndexOutOfBoundsException.
	for (int i = 0; i < longestListSize; i++) {
	    for (List<GNMetadataElement> metadataList : metadataLists) {
		if (mergedMetadataList == null)
		    continue;
		try {
		    if (metadataList.get(i) != null)
			mergedMetadataList.add(metadataList.get(i));
		} catch (IndexOutOfBoundsException e) {
		}
		// The limit is checked after each element and again after each round, so for a positive
		// maxResults the list never grows past it, e.g. to=3 with the lists above yields a1,b1,a2.
		if ((maxResults != null) && (mergedMetadataList.size() >= maxResults))
		    break;
	    }

	    if ((maxResults != null) && (mergedMetadataList.size() >= maxResults))
		break;
	}

	return mergedMetadataList;

    }

    /**
     * This method maps a json string to a GNMetadata Object through the Jackson library. It is meant to be used with the
     * "search api" of GN.<br>If a filename is given it overrides the json string.
     *
     * @param json
     *            Geonetwork response in json format
     * @param filename
     *            fallback filename
     * @return the corresponding GNMetadata Object
     * @throws IOException
     *             if the file doesn't exist etc.
     */
    public static GeonetworkQueryResponse getGnMetadatafromJson(String json, String filename) throws IOException {

	ObjectMapper mapper = new ObjectMapper();
	// ACCEPT_SINGLE_VALUE_AS_ARRAY lets a single object be read where the DTO expects a list, so
	// one hit and many hits map alike.
	mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);

	if (filename != null) {
	    // A non-null filename wins and json is ignored.
	    return mapper.readValue(new File(filename), GeonetworkQueryResponse.class);
	} else {

	    if (json == null)
		return null;
	    // remove brackets of summarized array
	    if (json.startsWith("["))
		json = json.substring(1);
	    // The leading and trailing brackets are stripped independently, e.g. "[{...}]" becomes
	    // "{...}".
	    if (json.endsWith("]"))
		json = json.substring(0, json.length() - 1);

	    return mapper.readValue(json, GeonetworkQueryResponse.class);
	}

    }

    /**
     * This method maps a MD_Relations json string to a MD_Relations Object through the Jackson library.
     *
     * @param json
     *            Geonetwork response in json format
     * @return the corresponding MD_Relations Object
     * @throws IOException
     *             if the json cannot be mapped
     */
    public static MD_Relations json2MD_Relations(String json) throws IOException {

	ObjectMapper mapper = new ObjectMapper();
	mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);

	if (json == null)
	    return null;
	// remove brackets of summarized array
	if (json.startsWith("["))
	    json = json.substring(1);
	if (json.endsWith("]"))
	    json = json.substring(0, json.length() - 1);

	return mapper.readValue(json, MD_Relations.class);

    }

    /**
     * Populates MD_Relations object from gnNode.
     *
     * @param gnNodeUrl
     *            one configured gn-node
     * @param queryParams
     *            the query parameters for the request
     * @return a MD_Relations object with folders, maps, datasets, etc., or null if the request or mapping failed
     */
    public static MD_Relations getMDRelations(String gnNodeUrl, Map<String, String> queryParams, String uuid,
	    HTTPAuthorizationFactory authFactory) {

	if (gnNodeUrl == null)
	    return null;

	MD_Relations relations = null;

	try {

	    URLResponse rr = HttpURLClient.sendRequest(gnNodeUrl, queryParams, null, null, HttpMethod.GET, null, false, false, true);
	    // Any exception from the request or the mapping is logged and leads to a null return.
	    relations = json2MD_Relations(rr.getResponseBody());

	} catch (Exception e) {
	    e.printStackTrace();
	    System.out.println("Could not catch response from node " + gnNodeUrl + ". Returning incomplete metadata set: " + e);
	}

	return relations;

    }

    /**
     * This method maps a json string to a GNSummary Object through the Jackson library. It is meant to be used with the
     * "search api" of GN.<br>If a filename is given it overrides the json string.
     *
     * @param json
     *            Geonetwork response in json format
     * @param filename
     *            fallback filename
     * @return the corresponding GNSummary Object
     * @throws IOException
     *             if the file doesn't exist etc.
     */
    public static GeonetworkSummary gnStatisticsfromJson(String json, String filename) throws IOException {

	ObjectMapper mapper = new ObjectMapper();

	// With no filename, json must be non-null; unlike getGnMetadatafromJson there is no null
	// shortcut here.
	if (filename != null) {
	    return mapper.readValue(new File(filename), GeonetworkSummary.class);
	} else {
	    // remove brackets of summarized array
	    if (json.startsWith("["))
		json = json.substring(1);
	    if (json.endsWith("]"))
		json = json.substring(0, json.length() - 1);
	    return mapper.readValue(json, GeonetworkSummary.class);
	}

    }

    /**
     * Returns the lang identifier for Geonetwork from an ISO lang code.
     *
     * @param isoLang
     *            the two-letter ISO lang code (de/en)
     * @return the lang code used by Geonetwork.
     */
    public static String getGNLang(String isoLang) {

	// Matching ignores case, and null or unknown codes fall back to "eng", e.g. "DE" gives "ger"
	// and "ja" gives "eng".
	if (isoLang == null)
	    return "eng";
	if (isoLang.toLowerCase().equals("en"))
	    return "eng";
	if (isoLang.toLowerCase().equals("de"))
	    return "ger";
	if (isoLang.toLowerCase().equals("es"))
	    return "spa";
	if (isoLang.toLowerCase().equals("fi"))
	    return "fin";

	if (isoLang.toLowerCase().equals("pt"))
	    return "por";
	if (isoLang.toLowerCase().equals("sv"))
	    return "swe";

	if (isoLang.toLowerCase().equals("nl"))
	    return "dut";
	if (isoLang.toLowerCase().equals("pl"))
	    return "pol";
	if (isoLang.toLowerCase().equals("fr"))
	    return "fre";
	if (isoLang.toLowerCase().equals("it"))
	    return "ita";
	if (isoLang.toLowerCase().equals("da"))
	    return "dan";

	if (isoLang.toLowerCase().equals("cs"))
	    return "cze";
	if (isoLang.toLowerCase().equals("ga"))
	    return "gle";
	return "eng";

    }

    public static UserCredentials getUserCredentials(String authHeader) {
	UserCredentials credentials = new UserCredentials();
	if (authHeader != null && authHeader.regionMatches(true, 0, "Basic ", 0, 6)) {
	    String[] userPass = new String(Base64.getDecoder().decode(authHeader.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
	    credentials = new UserCredentials(userPass[0], userPass.length > 1 ? userPass[1] : null);
	}
	return credentials;
    }

    /**
     * Returns the GN endpoints from a text that can hold more than one node (seperated by ',').
     *
     * @param gnNodesText
     *            comma separated list of gn-node base urls
     * @param csw
     *            branches between csw and 'normal' gn
     * @param isoLang
     *            ISO language identifier of the language to search/display with
     *
     * @return the GN endpoints as strings
     */
    public static List<String> getGNNodeURLs(String gnNodesText, boolean csw, String isoLang) {

	List<String> gnNodes = (gnNodesText.length()) > 0 ? Arrays.asList(gnNodesText.split("\\s*,\\s*"))
		: new ArrayList<String>();

	for (int i = 0; i < gnNodes.size(); i++) {
	    String node = gnNodes.get(i);
	    node += node.endsWith("/") ? "" : "/";
	    node += "srv/" + getGNLang(isoLang);
	    node += csw ? "/csw?" : "/q?";
	    // Lists from Arrays.asList are fixed-size but allow set, so the URLs are rewritten in
	    // place.
	    gnNodes.set(i, node);
	}

	return gnNodes;
    }

    /**
     * Returns a list of all configured (internal) csw nodes.
     *
     * @param ctx
     *            ServletContext with servlet init params
     *
     * @return the csw endpoints as strings
     */
    public static List<String> getCswNodes(ServletContext ctx) {
	String cswNodesText = ctx.getInitParameter("cswNodesInternalList");
	// The init parameter must be present. An empty value yields a list holding one empty string,
	// not an empty list.
	return Arrays.asList(cswNodesText.split("\\s*,\\s*"));
    }

    /**
     * Returns a single internal (!) CSW node if any configured.
     *
     * @param ctx
     *            ServletContext with servlet init params
     *
     * @return one csw endpoint as string
     */
    public static String getCswNode(ServletContext ctx) {
	List<String> cswNodes = getCswNodes(ctx);
	if (cswNodes != null && cswNodes.size() > 0)
	    return cswNodes.get(0);
	else
	    throw new IllegalArgumentException("No csw nodes have been declared for querying.");
    }

    public static String getOutputSchemaType(ServletContext ctx) {
	String outputSchemaType = ctx.getInitParameter("cswOutputSchema");
	// Only "dc" and "iso" are passed through; anything else, including null, falls back to "dc".
	if (outputSchemaType != null && (outputSchemaType.equals("dc") || outputSchemaType.equals("iso")))
	    return outputSchemaType;
	else
	    return "dc";
    }

    public static void main(String[] args) throws Exception {
    }

}
