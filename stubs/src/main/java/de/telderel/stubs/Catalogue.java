// Stand-in for the GeoNetwork catalogue: CSW 2.0.2 GetRecords and GetRecordById over the ISO 19139 files in records/.
package de.telderel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class Catalogue implements HttpHandler {

	static final String CSW = "http://www.opengis.net/cat/csw/2.0.2", GMD = "http://www.isotc211.org/2005/gmd",
			GCO = "http://www.isotc211.org/2005/gco", SRV = "http://www.isotc211.org/2005/srv", OGC = "http://www.opengis.net/ogc",
			GML = "http://www.opengis.net/gml", OWS = "http://www.opengis.net/ows", DC = "http://purl.org/dc/elements/1.1/",
			DCT = "http://purl.org/dc/terms/";
	private static final Map<String, String> NS = Map.of("gmd", GMD, "gco", GCO, "srv", SRV);
	/** The queryables the servers filter on, as XPath over an ISO record. */
	private static final Map<String, String> QUERYABLES = Map.of("AnyText", "//text()",
			"TopicCategory", "//gmd:MD_TopicCategoryCode", "ServiceType", "//srv:serviceType/gco:LocalName");
	private static final String ID = "/gmd:MD_Metadata/gmd:fileIdentifier/gco:CharacterString",
			TITLE = "//gmd:identificationInfo/*/gmd:citation/gmd:CI_Citation/gmd:title/gco:CharacterString";

	private final List<Document> records = new ArrayList<Document>();
	private final AdminUser admin;
	private final String wmsUrl;
	private final XPath xpath = XPathFactory.newInstance().newXPath();

	Catalogue(int port, AdminUser admin) throws Exception {
		this.admin = admin;
		this.wmsUrl = "http://localhost:" + port + "/wms";
		xpath.setNamespaceContext(new NamespaceContext() {
			public String getNamespaceURI(String prefix) { return NS.getOrDefault(prefix, XMLConstants.NULL_NS_URI); }
			public String getPrefix(String uri) { return null; }
			public Iterator<String> getPrefixes(String uri) { return null; }
		});
		// The files write the stand-in WMS as localhost:8090; the port actually bound replaces it.
		for (String name : StubServer.resource("records/index.txt").split("\n"))
			if (!name.isBlank() && !name.startsWith("#"))
				records.add(StubServer.parse(StubServer.resource("records/" + name.trim()).replace("localhost:8090", "localhost:" + port)));
	}

	/** The layers that the records' links to the stand-in WMS name: name, title, west, south, east, north. */
	List<String[]> wmsLayers() throws Exception {
		List<String[]> layers = new ArrayList<String[]>();
		for (Document r : records) {
			List<double[]> boxes = boxes(r);
			double[] b = boxes.isEmpty() ? new double[] { -180, -90, 180, 90 } : boxes.get(0);
			for (Node link : nodes(r, "//gmd:distributionInfo//gmd:CI_OnlineResource[starts-with(gmd:linkage/gmd:URL, '" + wmsUrl + "')]")) {
				String title = xpath.evaluate("gmd:description/gco:CharacterString", link).trim();
				layers.add(new String[] { xpath.evaluate("gmd:name/gco:CharacterString", link).trim(),
						title.isEmpty() ? xpath.evaluate(TITLE, r).trim() : title,
						"" + b[0], "" + b[1], "" + b[2], "" + b[3] });
			}
		}
		return layers;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.matches("/geonetwork/srv/\\w+/admin\\.user\\.resetpassword") && ex.getRequestMethod().equals("POST"))
				admin.resetPassword(ex);
			else if (path.matches("/geonetwork/srv/\\w+/csw")) {
				// Like GeoNetwork, the catalogue opens a session for the caller.
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + java.util.UUID.randomUUID() + "; Path=/geonetwork; HttpOnly");
				StubServer.send(ex, 200, "application/xml; charset=UTF-8", StubServer.serialize(csw(ex)));
			} else
				StubServer.send(ex, 404, "text/plain", "Not found: " + path);
		} catch (CswException e) {
			StubServer.send(ex, 400, "application/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ows:ExceptionReport xmlns:ows=\""
					+ OWS + "\" version=\"1.2.0\"><ows:Exception exceptionCode=\"" + e.code + "\"><ows:ExceptionText>"
					+ StubServer.escape(e.getMessage()) + "</ows:ExceptionText></ows:Exception></ows:ExceptionReport>");
		} catch (Exception e) {
			e.printStackTrace();
			StubServer.send(ex, 500, "text/plain", "Stand-in error: " + e);
		}
	}

	private Document csw(HttpExchange ex) throws Exception {
		Map<String, String> q = StubServer.query(ex);
		if (ex.getRequestMethod().equals("POST")) {
			Element req = xml(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getDocumentElement();
			// Over POST this stub answers GetRecords only, whereas a CSW 2.0.2 server also takes
			// its other operations, such as GetRecordById, as XML requests.
			if (!"GetRecords".equals(req.getLocalName()))
				throw new CswException("OperationNotSupported", req.getLocalName());
			Element es = element(req, CSW, "ElementSetName");
			return getRecords(req.getAttribute("resultType"), req.getAttribute("outputSchema"), es == null ? "summary" : es.getTextContent().trim(),
					element(req, OGC, "Filter"), req.getAttribute("startPosition"), req.getAttribute("maxRecords"));
		}
		String request = q.getOrDefault("request", "");
		if (request.equalsIgnoreCase("GetRecordById"))
			return getRecordById(q.get("id"), q.get("outputschema"), q.getOrDefault("elementsetname", "summary"));
		// GetCapabilities, which every CSW 2.0.2 server must answer, ends here as
		// OperationNotSupported.
		if (!request.equalsIgnoreCase("GetRecords"))
			throw new CswException("OperationNotSupported", "request=" + request);
		// A CSW 2.0.2 server accepts a constraint with constraintLanguage in a key-value
		// GetRecords. This stub filters only on a POSTed ogc:Filter.
		if (q.containsKey("constraint"))
			throw new CswException("InvalidParameterValue", "constraint by KVP is not supported; POST the filter");
		return getRecords(q.get("resulttype"), q.get("outputschema"), q.getOrDefault("elementsetname", "summary"), null,
				q.get("startposition"), q.get("maxrecords"));
	}

	/** Records matching the filter; without resultType=results only the counts (hits). */
	private Document getRecords(String resultType, String schema, String elementSet, Element filter, String startText, String maxText)
			throws Exception {
		int start = number(startText, 1, 1, "startPosition"), max = number(maxText, 10, 0, "maxRecords");
		Element op = filter == null ? null : children(filter).stream().findFirst().orElse(null);
		List<Document> matched = new ArrayList<Document>();
		for (Document r : records)
			if (op == null || matches(op, r))
				matched.add(r);
		List<Document> page = new ArrayList<Document>();
		for (int i = start - 1; "results".equals(resultType) && i < matched.size() && i < start - 1 + max; i++)
			page.add(matched.get(i));

		Document d = StubServer.newDocument();
		Element root = root(d, "csw:GetRecordsResponse");
		root.setAttribute("version", "2.0.2");
		add(root, CSW, "csw:SearchStatus", null).setAttribute("timestamp", Instant.now().toString());
		Element results = add(root, CSW, "csw:SearchResults", null);
		results.setAttribute("numberOfRecordsMatched", "" + matched.size());
		results.setAttribute("numberOfRecordsReturned", "" + page.size());
		results.setAttribute("nextRecord", "" + (start + page.size() <= matched.size() ? start + page.size() : 0));
		results.setAttribute("elementSet", elementSet);
		for (Document r : page)
			results.appendChild(output(d, r, schema, elementSet));
		return d;
	}

	/** The records with the given ids (comma-separated); none for an unknown id. */
	private Document getRecordById(String ids, String schema, String elementSet) throws Exception {
		if (ids == null || ids.isBlank())
			throw new CswException("MissingParameterValue", "id");
		Document d = StubServer.newDocument();
		Element root = root(d, "csw:GetRecordByIdResponse");
		for (String id : ids.split(","))
			for (Document r : records)
				if (xpath.evaluate(ID, r).trim().equals(id.trim()))
					root.appendChild(output(d, r, schema, elementSet));
		return d;
	}

	private Node output(Document d, Document r, String schema, String elementSet) throws Exception {
		return GMD.equals(schema) ? d.importNode(r.getDocumentElement(), true) : dublinCore(d, r, "brief".equals(elementSet));
	}

	/** The Dublin Core record made from an ISO record; bounding box corners in latitude-longitude order. */
	private Element dublinCore(Document d, Document r, boolean brief) throws Exception {
		// Element set summary yields a full csw:Record here, while CSW 2.0.2 answers summary with
		// csw:SummaryRecord.
		Element rec = d.createElementNS(CSW, brief ? "csw:BriefRecord" : "csw:Record");
		dc(rec, r, "dc:identifier", ID);
		dc(rec, r, "dc:title", TITLE);
		dc(rec, r, "dc:type", "/gmd:MD_Metadata/gmd:hierarchyLevel/gmd:MD_ScopeCode/@codeListValue");
		if (!brief) {
			dc(rec, r, "dc:subject", "//gmd:keyword/gco:CharacterString | //gmd:MD_TopicCategoryCode");
			dc(rec, r, "dc:format", "//gmd:distributionFormat/gmd:MD_Format/gmd:name/gco:CharacterString");
			dc(rec, r, "dc:description", "//gmd:identificationInfo/*/gmd:abstract/gco:CharacterString");
			dc(rec, r, "dc:publisher", "(//gmd:identificationInfo/*/gmd:pointOfContact//gmd:organisationName/gco:CharacterString)[1]");
			dc(rec, r, "dc:rights", "//gmd:resourceConstraints//gco:CharacterString");
			dc(rec, r, "dc:source", "//gmd:LI_Lineage/gmd:statement/gco:CharacterString");
			for (Node link : nodes(r, "//gmd:distributionInfo//gmd:CI_OnlineResource"))
				add(rec, DCT, "dct:references", xpath.evaluate("gmd:linkage/gmd:URL", link).trim())
						.setAttribute("scheme", xpath.evaluate("gmd:protocol/gco:CharacterString", link).trim());
		}
		List<double[]> boxes = boxes(r);
		if (!boxes.isEmpty()) {
			double[] b = boxes.get(0);
			Element box = add(rec, OWS, "ows:BoundingBox", null);
			box.setAttribute("crs", "urn:ogc:def:crs:EPSG::4326");
			add(box, OWS, "ows:LowerCorner", b[1] + " " + b[0]);
			add(box, OWS, "ows:UpperCorner", b[3] + " " + b[2]);
		}
		return rec;
	}

	private boolean matches(Element op, Document r) throws Exception {
		switch (op.getLocalName()) {
		case "And":
			for (Element c : children(op))
				if (!matches(c, r))
					return false;
			return true;
		case "Or":
			for (Element c : children(op))
				if (matches(c, r))
					return true;
			return false;
		case "PropertyIsEqualTo":
			return values(op, r).contains(literal(op).trim());
		case "PropertyIsLike":
			return like(op, r);
		case "BBOX":
			return bbox(op, r);
		default:
			// Filter Encoding also defines Not and comparisons such as PropertyIsNotEqualTo or
			// PropertyIsGreaterThan, which this stub rejects as InvalidParameterValue.
			throw new CswException("InvalidParameterValue", "unsupported filter " + op.getLocalName());
		}
	}

	/** AnyText is a full-text match: each word of the pattern occurs somewhere in the record. Other properties match whole. */
	private boolean like(Element op, Document r) throws Exception {
		List<String> values = values(op, r);
		if (!property(op).equals("AnyText"))
			return values.stream().anyMatch(v -> pattern(literal(op), op).matcher(v).matches());
		String text = String.join(" ", values);
		for (String word : literal(op).trim().split("\\s+"))
			if (!pattern(word, op).matcher(text).find())
				return false;
		return true;
	}

	/** Whether a geographic bounding box of the record intersects the filter's envelope. */
	private boolean bbox(Element op, Document r) throws Exception {
		Element env = element(op, GML, "Envelope");
		if (env == null)
			throw new CswException("InvalidParameterValue", "BBOX needs a gml:Envelope");
		double[] lo = corner(env, "lowerCorner"), hi = corner(env, "upperCorner");
		// EPSG:4326 as URN or URI is latitude first; plain envelopes are longitude first, as the servers send them
		String srs = env.getAttribute("srsName");
		int x = srs.endsWith("4326") && !srs.startsWith("EPSG:") ? 1 : 0, y = 1 - x;
		for (double[] b : boxes(r))
			if (b[0] <= hi[x] && b[2] >= lo[x] && b[1] <= hi[y] && b[3] >= lo[y])
				return true;
		return false;
	}

	/** The record's geographic bounding boxes as west, south, east, north. */
	private List<double[]> boxes(Document r) throws Exception {
		List<double[]> boxes = new ArrayList<double[]>();
		for (Node b : nodes(r, "//gmd:EX_GeographicBoundingBox"))
			boxes.add(new double[] { decimal(b, "westBoundLongitude"), decimal(b, "southBoundLatitude"), decimal(b, "eastBoundLongitude"),
					decimal(b, "northBoundLatitude") });
		return boxes;
	}

	private double decimal(Node box, String name) throws Exception {
		return Double.parseDouble(xpath.evaluate("gmd:" + name + "/gco:Decimal", box).trim());
	}

	private double[] corner(Element env, String name) throws CswException {
		try {
			String[] p = element(env, GML, name).getTextContent().trim().split("\\s+");
			return new double[] { Double.parseDouble(p[0]), Double.parseDouble(p[1]) };
		} catch (RuntimeException e) {
			throw new CswException("InvalidParameterValue", "gml:" + name);
		}
	}

	private List<String> values(Element op, Document r) throws Exception {
		String expr = QUERYABLES.get(property(op));
		if (expr == null)
			throw new CswException("InvalidParameterValue", "unknown queryable " + property(op));
		List<String> values = new ArrayList<String>();
		for (Node n : nodes(r, expr))
			values.add(n.getTextContent().trim());
		return values;
	}

	/** The property name without a prefix such as apiso:. */
	private static String property(Element op) {
		Element name = element(op, OGC, "PropertyName");
		String p = name == null ? "" : name.getTextContent().trim();
		return p.substring(p.indexOf(':') + 1);
	}

	private static String literal(Element op) {
		Element literal = element(op, OGC, "Literal");
		return literal == null ? "" : literal.getTextContent();
	}

	/** The ogc:PropertyIsLike pattern as a case-insensitive regular expression. */
	private static Pattern pattern(String literal, Element op) {
		String wild = op.getAttribute("wildCard"), single = op.getAttribute("singleChar"), esc = op.getAttribute("escapeChar");
		StringBuilder re = new StringBuilder();
		for (int i = 0; i < literal.length(); i++) {
			String c = literal.substring(i, i + 1);
			if (c.equals(esc) && i + 1 < literal.length())
				re.append(Pattern.quote(literal.substring(++i, i + 1)));
			else
				re.append(c.equals(wild.isEmpty() ? "*" : wild) ? ".*" : c.equals(single.isEmpty() ? "?" : single) ? "." : Pattern.quote(c));
		}
		return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
	}

	private void dc(Element rec, Document r, String name, String expr) throws Exception {
		for (Node n : nodes(r, expr))
			add(rec, DC, name, n.getTextContent().trim());
	}

	private List<Node> nodes(Object context, String expr) throws Exception {
		NodeList list = (NodeList) xpath.evaluate(expr, context, XPathConstants.NODESET);
		List<Node> nodes = new ArrayList<Node>();
		for (int i = 0; i < list.getLength(); i++)
			nodes.add(list.item(i));
		return nodes;
	}

	private static List<Element> children(Element parent) {
		List<Element> children = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				children.add((Element) n);
		return children;
	}

	private static Element element(Element parent, String ns, String name) {
		return (Element) parent.getElementsByTagNameNS(ns, name).item(0);
	}

	private static Element root(Document d, String name) {
		Element root = d.createElementNS(CSW, name);
		for (String[] ns : new String[][] { { "csw", CSW }, { "dc", DC }, { "dct", DCT }, { "ows", OWS } })
			root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + ns[0], ns[1]);
		d.appendChild(root);
		return root;
	}

	private static Element add(Element parent, String ns, String name, String text) {
		Element e = parent.getOwnerDocument().createElementNS(ns, name);
		if (text != null)
			e.setTextContent(text);
		parent.appendChild(e);
		return e;
	}

	private static int number(String text, int fallback, int least, String name) throws CswException {
		try {
			int n = text == null || text.isBlank() ? fallback : Integer.parseInt(text.trim());
			if (n >= least)
				return n;
		} catch (NumberFormatException e) {
		}
		throw new CswException("InvalidParameterValue", name);
	}

	private static Document xml(String text) throws Exception {
		try {
			return StubServer.parse(text);
		} catch (SAXException e) {
			throw new CswException("NoApplicableCode", "XML not well-formed: " + e.getMessage());
		}
	}

	/** A CSW error, answered as an OWS exception report with status 400. */
	static class CswException extends Exception {
		final String code;

		CswException(String code, String message) {
			super(message);
			this.code = code;
		}
	}
}
