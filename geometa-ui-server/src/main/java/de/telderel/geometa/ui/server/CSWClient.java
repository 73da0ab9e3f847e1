/*
 * Serves HTML table fragments for catalogue search results and single-record views. getRecords and
 * getRecordById query geometa-server's CSW endpoint: getCSWRecords0 sends a GetRecords filter by
 * POST, and getRecordById0 uses GetRecordById parameters by GET. Both unmarshal the XML answer
 * with JAXB, with DTDs and external entities switched off. getRecordsHTML then turns each ISO
 * record into a table row of title, icon popups, type information and a bounding-box thumbnail,
 * using UITools. The incoming request's headers are sent upstream; without an authorization header
 * the read-user credentials from the context init parameters are used instead. A 403 upstream
 * becomes a ForbiddenException that passes through the callers' catch blocks.
 */
package de.telderel.geometa.ui.server;

import de.telderel.commons.BBoxTools;
import de.telderel.commons.UserCredentials;
import de.telderel.commons.dto.BBox;
import de.telderel.commons.dto.DTOTools;
import de.telderel.commons.http.URLResponse;
import de.telderel.commons.ws.http.HTTPProxy;
import de.telderel.commons.ws.http.HttpMethod;
import de.telderel.commons.ws.http.HttpURLClient;
import de.telderel.commons.ws.http.auth.HTTPBasicAuthorizationFactory;
import de.telderel.commons.dto.xml.csw.GetRecordByIdResponse;
import de.telderel.commons.dto.xml.csw.GetRecordsResponse;
import de.telderel.commons.dto.xml.gmd.AccessConstraints;
import de.telderel.commons.dto.xml.gmd.AlternateTitle;
import de.telderel.commons.dto.xml.gmd.BasicIdentification;
import de.telderel.commons.dto.xml.gmd.CI_Citation;
import de.telderel.commons.dto.xml.gmd.CI_Date;
import de.telderel.commons.dto.xml.gmd.CI_ResponsibleParty;
import de.telderel.commons.dto.xml.gmd.Citation;
import de.telderel.commons.dto.xml.gmd.Contact;
import de.telderel.commons.dto.xml.gmd.Date;
import de.telderel.commons.dto.xml.gmd.DistributionFormat;
import de.telderel.commons.dto.xml.gmd.Extent;
import de.telderel.commons.dto.xml.gmd.HierarchyLevel;
import de.telderel.commons.dto.xml.gmd.MDMetadata;
import de.telderel.commons.dto.xml.gmd.MD_DataIdentification;
import de.telderel.commons.dto.xml.gmd.MD_DigitalTransferOptions;
import de.telderel.commons.dto.xml.gmd.MD_Distribution;
import de.telderel.commons.dto.xml.gmd.Online;
import de.telderel.commons.dto.xml.gmd.OtherConstraints;
import de.telderel.commons.dto.xml.gmd.PointOfContact;
import de.telderel.commons.dto.xml.gmd.ResourceConstraints;
import de.telderel.commons.dto.xml.gmd.Title;
import de.telderel.commons.dto.xml.gmd.TransferOptions;
import de.telderel.commons.dto.xml.gmd.UseConstraints;
import de.telderel.commons.dto.xml.gmd.UseLimitation;
import de.telderel.commons.dto.xml.srv.SV_ServiceIdentification;
import de.telderel.commons.dto.xml.srv.ServiceType;
import de.telderel.geometa.ui.server.search.Tools;

import java.net.URLEncoder;
import java.nio.file.AccessDeniedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

@Provider
@Path("")
public class CSWClient {

    /**
     * Get csw query result
     *
     * @param uuid     The uuid of a dataset
     * @param isoLang  The language
     */
    @GET
    @Path("/getRecordById")
    @Produces(MediaType.TEXT_HTML)
    public static Response getRecordById(@QueryParam("uuid") String uuid,
                                         @QueryParam("lang") String isoLang,
                                         @Context ServletContext ctx,
                                         @Context HttpServletRequest request) throws Exception {
        // Defaults to "eng"; the language also becomes a path segment of the upstream CSW URL in
        // getRecordById0.
        if (isoLang == null) isoLang = "eng";

        Map<String, String> headers = HTTPProxy.getHeaders(request);
        // Being logged in is judged only by an authorization header being present. The flag is
        // passed to UITools and changes which contact details and links are shown.
        boolean isLoggedIn = false;
        if (headers.get("authorization") != null) {
            isLoggedIn = true;
        }

        // getRecordById0 returns null when the request or the XML parsing failed for any reason
        // other than a forwarded 403.
        GetRecordByIdResponse queryResponse = getRecordById0(request, ctx, uuid, isoLang);
        if (DTOTools.isNull(queryResponse))
            throw new NullPointerException("Query response must not be null.");

        MDMetadata record = queryResponse.getMdmetadata();

        // JAX-RS maps NotFoundException to a 404 response.
        if (DTOTools.isNull(record))
            throw new NotFoundException("No record found with the uuid " + uuid + ".");

        // The single record goes into a list so it can be rendered by the same row builder as the
        // search results.
        List<MDMetadata> records = new ArrayList<>();
        records.add(record);
        String recordHTML = getRecordsHTML(records, isLoggedIn);

        // The builder's output starts with the header row, so the fragment only needs the table
        // element and a trailing 50px spacer row.
        StringBuilder b = new StringBuilder();
        b.append("<table class=\"meta\" >");
        b.append(recordHTML);
        b.append("<tr><td style=\"height:50px\"></td></tr>");
        b.append("</table>");

        Response.ResponseBuilder rb = Response.ok();
        rb.entity(b.toString());
        return rb.build();

    }

    /**
     * Do query
     */
    @GET
    @Path("/getRecords")
    @Produces(MediaType.TEXT_HTML)
    public static Response getRecords(
            @QueryParam("searchTerm") String searchTerm,
            @QueryParam("so") String so,
            @QueryParam("cat") String category,
            @QueryParam("lang") String isoLang,
            @QueryParam("from") String froms,
            @QueryParam("bbox") String bboxs,
            @Context ServletContext ctx,
            @Context HttpServletRequest request) throws Exception {
        // t0, t1 and t2 are used only for the timing lines printed to stdout.
        long t0 = System.currentTimeMillis();
        // Answers 200 with no entity before any upstream call is made.
        if (searchTerm == null || searchTerm.length() < 1)
            return Response.ok().build(); // empty search -> empty resp

        // CSW result positions start at 1. A value that Integer.valueOf cannot parse, such as
        // "abc", prints a stack trace and leaves from at 1.
        int from = 1;
        try {
            if (froms != null)
                from = Integer.valueOf(froms);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isoLang == null)
            isoLang = "eng";

        // Only "true", in any letter case, enables the services-only filter; null or any other
        // text gives false.
        boolean servicesOnly = Boolean.parseBoolean(so);

        // The bbox parameter is split on commas with x coordinates before y; getCSWRecords0 adds a
        // BBOX condition only when the result is non-null.
        BBox bbox = BBoxTools.toBBox(bboxs, ",", BBoxTools.AxisOrder.X_Y);

        StringBuilder b;

        try {
            Map<String, String> headers = HTTPProxy.getHeaders(request);

            boolean isLoggedIn = false;
            // The upstream query runs before the header check. A ForbiddenException raised inside
            // it escapes through the catch below.
            GetRecordsResponse queryResponse = getCSWRecords0(request, ctx, searchTerm, servicesOnly, category, isoLang, from, bbox);
            long t1 = System.currentTimeMillis();
            System.out.println("TT retrieved records from server: " + (t1 - t0));

            // A null response means getCSWRecords0 already failed. This RuntimeException is caught
            // below and becomes the generic error paragraph with status 200.
            if (DTOTools.isNull(queryResponse))
                throw new RuntimeException("Returned invalid response from upstream server. Query response must not be null.");

            if (headers.get("authorization") != null)
                isLoggedIn = true;

            b = new StringBuilder();
            // No hits gives 404 with an empty body, which is distinct from the 200 error
            // paragraph.
            if (queryResponse.getSearchResults().getNumberOfRecordsReturned().intValue() == 0)
                return Response.status(404).build();

            b.append("<table class=\"meta\" >");
            int returnedCount = queryResponse.getSearchResults().getNumberOfRecordsReturned().intValue();
            int matchedCount = queryResponse.getSearchResults().getNumberOfRecordsMatched().intValue();
            // Three cells match the three-column header. For example, from=11 with 10 returned and
            // 37 matched shows "11 - 20 / 37 datasets".
            b.append("<tr><td style=\"width:450px\"></td><td style=\"width:250px\"></td><td>" + from + " - " + (from + returnedCount - 1) + " / " + matchedCount + " datasets</td></tr>");

            // getRecordsHTML returns null only for a null list, which becomes an empty string
            // here.
            String html = getRecordsHTML(queryResponse.getSearchResults().getMetadataList(), isLoggedIn);
            b.append((html != null ? html : ""));
            b.append("<tr><td style=\"height:50px\"></td></tr>");
            b.append("</table>");
            long t2 = System.currentTimeMillis();
            System.out.println("TT build response: " + (t2 - t1));
            System.out.println("Total time: " + (t2 - t0));
        } catch (ForbiddenException fe) {
            throw fe;
        } catch (AccessDeniedException ade) {
            throw ade;
        } catch (Exception e) {
            e.printStackTrace();

            b = new StringBuilder();
            b.append("<p class=\"error\">An unknown error occurred during search process. Please try a different search term.</p>");
        }

        // Both the result path and the generic-error path end here with status 200.
        Response.ResponseBuilder rb = Response.ok();
        rb.entity(b.toString());
        return rb.build();
    }

    /**
     * Compile records to a tabular HTML string
     */
    private static String getRecordsHTML(List<MDMetadata> records, boolean isLoggedIn) {
        // A null list gives null, which callers treat as empty. For every record, the method
        // writes one row with three cells: title and icons, types or formats, and a bbox
        // thumbnail.
        if (records == null) return null;
        StringBuilder b = null;
        // Any exception while rendering any record discards all rows built so far, and the whole
        // result becomes the error paragraph.
        try {
            b = new StringBuilder();
            b.append("<tr><th style=\"width:450px\">Dataset title</th><th style=\"width:250px\">Type/ Format/ Service type</th><th>Geographic extent</th></tr>");

            if (records != null) {
                // The running count makes each record's map dialog id unique within one response:
                // toMapDialog1, toMapDialog2, and so on.
                int elCount = 0;
                for (MDMetadata el : records) {
                    elCount++;
                    boolean isWMS = false;

                    // Stays an empty string when the record has no file identifier.
                    String uuid = "";
                    if (el.getFileIdentifier() != null)
                        uuid = el.getFileIdentifier().getCharacterString();

                    // hierarchy levels, e.g. dataset, series, service..
                    String dataTypes = "";
                    if (el.getHierarchyLevels() != null) {
                        for (HierarchyLevel level : el.getHierarchyLevels()) {
                            if (level.getScopeCode() != null) {
                                String type = level.getScopeCode().getCodeListValue(); // I.e.: dataset, series, service..
                                // Duplicates are skipped by substring test, so a code that is
                                // contained in an already listed one is skipped too, and "series"
                                // appears only once.
                                if (dataTypes.contains(type)) continue;
                                // typeIsValid drops placeholder values such as "unknown" or "-",
                                // so they never reach the type column.
                                if (typeIsValid(type)) {
                                    if (dataTypes.length() > 0) dataTypes += ", ";
                                    dataTypes += type;
                                }
                            }
                        }
                    }

                    // Service identification takes precedence when present. bi then supplies the
                    // citation, constraints, description and points of contact, while di and si
                    // still decide the extent handling below.
                    MD_DataIdentification di = el.getIdentificationInfo().getDataIdentification();
                    SV_ServiceIdentification si = el.getIdentificationInfo().getServiceIdentification();

                    BasicIdentification bi = di; // data or service identification
                    if (si != null) bi = si;

                    String creationDate = "";
                    String publicationDate = "";
                    String revisionDate = "";
                    String title = "";

                    // Title and dates
                    Citation citation = bi.getCitation();
                    if (citation != null) {
                        CI_Citation ci = citation.getCitation();
                        if (ci != null) {
                            Title dTitle = ci.getTitle();
                            title = (dTitle != null ? dTitle.getCharacterString() : "");
                            AlternateTitle aTitle = ci.getAlternateTitle();
                            String alternateTitle = (aTitle != null ? aTitle.getCharacterString() : "");
                            // The alternate title is used only when the main title is empty. The
                            // chosen title is HTML-escaped before it is placed into the row.
                            if (title.length() == 0 && alternateTitle.length() > 0)
                                title = alternateTitle;
                            title = UITools.escapeUserHTML(title, false);

                            List<Date> datesList = ci.getDates();
                            if (datesList != null) {
                                for (Date date : datesList) {
                                    CI_Date ci_date = date.getDate();
                                    if (ci_date != null && ci_date.getDateType() != null && ci_date.getDateType().getDateTypeCode() != null) {
                                        String code = ci_date.getDateType().getDateTypeCode().getCodeListValue(); // creation, publication, revision
                                        // A plain date is preferred; dateTime is used only when
                                        // there is no plain date.
                                        if (code != null && ci_date.getDate() != null && (ci_date.getDate().getDate() != null || date.getDate().getDate().getDateTime() != null)) {
                                            String d = "";
                                            if (ci_date.getDate().getDate() != null)
                                                d = ci_date.getDate().getDate();
                                            else if (ci_date.getDate().getDateTime() != null)
                                                d = ci_date.getDate().getDateTime();

                                            // A later date with the same type code overwrites an
                                            // earlier one. Each line ends in a newline so the
                                            // joined dates show one per line in the popup.
                                            if (code.equals("creation")) creationDate = "Created: " + d + "\n";
                                            else if (code.equals("publication")) publicationDate = "Published: " + d + "\n";
                                            else if (code.equals("revision")) revisionDate = "Updated: " + d + "\n";
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // CONSTRAINTS:
                    Set<String> generalConstraints = new HashSet<>();
                    // Sets drop repeated texts within each constraint group, and their order is
                    // not kept.
                    Set<String> legalConstraints = new HashSet<>();
                    Set<String> securityConstraints = new HashSet<>();

                    List<ResourceConstraints> constraints = bi.getResourceConstraints();
                    if (constraints != null) {
                        for (ResourceConstraints c : constraints) {
                            if (c != null && c.getConstraints() != null && c.getConstraints().getUseLimitation() != null) {
                                for (UseLimitation ul : c.getConstraints().getUseLimitation())
                                    generalConstraints.add(ul.getCharacterString());
                            }
                            if (c != null && c.getLegalConstraints() != null) {
                                if (c.getLegalConstraints().getUseLimitation() != null) {
                                    for (UseLimitation ul : c.getLegalConstraints().getUseLimitation())
                                        legalConstraints.add(ul.getCharacterString());
                                }
                                if (c.getLegalConstraints().getAccessConstraints() != null) {
                                    // The code "otherRestrictions" itself is not listed, while the
                                    // free texts of otherConstraints are added below.
                                    for (AccessConstraints ac : c.getLegalConstraints().getAccessConstraints())
                                        if (ac.getRestrictionCode().getCodeListValue() != null && !ac.getRestrictionCode().getCodeListValue().equals("otherRestrictions"))
                                            legalConstraints.add(ac.getRestrictionCode().getCodeListValue());
                                }
                                if (c.getLegalConstraints().getUseConstraints() != null) {
                                    for (UseConstraints uc : c.getLegalConstraints().getUseConstraints())
                                        if (uc.getRestrictionCode().getCodeListValue() != null && !uc.getRestrictionCode().getCodeListValue().equals("otherRestrictions"))
                                            legalConstraints.add(uc.getRestrictionCode().getCodeListValue());
                                }
                                if (c.getLegalConstraints().getOtherConstraints() != null) {
                                    for (OtherConstraints oc : c.getLegalConstraints().getOtherConstraints())
                                        legalConstraints.add(oc.getCharacterString());
                                }
                            }
                            if (c != null && c.getSecurityConstraints() != null) {
                                if (c.getSecurityConstraints().getUseLimitation() != null) {
                                    for (UseLimitation ul : c.getSecurityConstraints().getUseLimitation())
                                        securityConstraints.add(ul.getCharacterString());
                                }
                                // The classification code value is collected as a security
                                // constraint only when both the classification and its code are
                                // present.
                                if (c.getSecurityConstraints().getClassification() != null && c.getSecurityConstraints().getClassification().getClassificationCode() != null)
                                    securityConstraints.add(c.getSecurityConstraints().getClassification().getClassificationCode().getCodeListValue());
                            }
                        }
                    }

                    // ABSTRACT
                    String description = "";
                    if (bi.getDescription() != null)
                        description = bi.getDescription().getCharacterString();

                    // Metadata-level contacts come first, followed by the identification's points
                    // of contact; both feed the responsible-party name and its popup.
                    List<CI_ResponsibleParty> responsibles = new ArrayList<>();
                    List<Contact> contacts = el.getContacts();
                    if (contacts != null) {
                        for (Contact contact : contacts) {
                            if (contact != null && contact.getResponsibleParty() != null)
                                responsibles.add(contact.getResponsibleParty());
                        }
                    }
                    List<PointOfContact> pointOfContacts = bi.getPointsOfContact();
                    if (pointOfContacts != null) {
                        for (PointOfContact rp : pointOfContacts) {
                            if (rp != null && rp.getResponsibleParty() != null)
                                responsibles.add(rp.getResponsibleParty());
                        }
                    }

                    // Service types
                    String serviceTypes = "";
                    // GEOGRAPHIC
                    String bboxWKT = null;

                    // Each extent's bounding box is collected as a string by UITools.addBBOX, and
                    // the list is turned into a WKT multipolygon. If there are no extents or the
                    // conversion fails, bboxWKT stays null and the cell shows "No BBOX specified".
                    if (di != null) {
                        List<String> bboxList = new ArrayList<>();
                        if (di.getExtents() != null) {
                            for (Extent extent : di.getExtents()) {
                                UITools.addBBOX(extent.getExtent(), bboxList);
                            }
                            try {
                                BBox[] bboxArray = BBoxTools.toBBoxArray(bboxList, "|", BBoxTools.AxisOrder.X_Y);
                                bboxWKT = BBoxTools.bboxArrayToWKTMultipolygon(bboxArray);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else if (si != null) {
                        List<String> bboxList = new ArrayList<>();
                        if (si.getExtents() != null) {
                            for (de.telderel.commons.dto.xml.srv.Extent extent : si.getExtents()) {
                                UITools.addBBOX(extent.getExtent(), bboxList);
                            }
                            try {
                                BBox[] bboxArray = BBoxTools.toBBoxArray(bboxList, "|", BBoxTools.AxisOrder.X_Y);
                                bboxWKT = BBoxTools.bboxArrayToWKTMultipolygon(bboxArray);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Service types are collected only for service identifications without
                        // data identification, so only those records can be marked as WMS.
                        if (si.getServiceTypes() != null) {
                            for (ServiceType serviceType : si.getServiceTypes()) {
                                String type = serviceType.getLocalName();
                                if (typeIsValid(type)) {
                                    if (serviceTypes.length() > 0) serviceTypes += ", ";
                                    serviceTypes += type;
                                }
                            }
                            // The check is a case-insensitive substring test on the joined types.
                            // For example, "OGC:WMS" lowercases to "ogc:wms", which contains
                            // "wms".
                            if (serviceTypes.toLowerCase().contains("wms") || serviceTypes.toLowerCase().contains("view") || serviceTypes.toLowerCase().contains("ogc:view"))
                                isWMS = true;
                        }
                    }

                    // URLs of every online resource of every transfer option are gathered. UITools
                    // later picks the relevant ones for the link popup and the map dialog.
                    List<String> links = new ArrayList<>();
                    // Get all links
                    String distributionFormats = "";
                    if (el.getDistributionInfo() != null) {
                        MD_Distribution distribution = el.getDistributionInfo().getDistribution();
                        if (distribution != null && distribution.getTransferOptions() != null) {
                            for (TransferOptions transferOptions : distribution.getTransferOptions()) {
                                if (transferOptions == null) continue;
                                MD_DigitalTransferOptions dto = transferOptions.getDigitalTransferOptions();
                                if (dto != null && dto.getOnline() != null) {
                                    for (Online o : dto.getOnline()) {
                                        if (o.getOnlineResource() != null && o.getOnlineResource().getLinkage() != null)
                                            links.add(o.getOnlineResource().getLinkage().getUrl());
                                    }
                                }
                            }
                        }

                        if (distribution != null && distribution.getDistributionFormats() != null) {
                            for (DistributionFormat format : distribution.getDistributionFormats()) {
                                if (format != null && format.getFormat() != null && format.getFormat().getName() != null && format.getFormat().getName().getCharacterString() != null) {
                                    String formatName = format.getFormat().getName().getCharacterString();
                                    // The same substring deduplication as for the hierarchy levels
                                    // applies to format names.
                                    if (distributionFormats.contains(formatName)) continue;
                                    if (typeIsValid(formatName)) {
                                        if (distributionFormats.length() > 0) distributionFormats += ", ";
                                        distributionFormats += formatName;
                                    }
                                }
                            }
                        }
                    }

                    String descIcon = UITools.getIconPopup(description, IconType.DESC);
                    String responsible = UITools.getResponsibleParty(responsibles);
                    responsible = responsible == null ? "" : responsible;
                    // The contact popup content depends on isLoggedIn, so anonymous and
                    // authenticated users can see different contact details.
                    String userIcon = UITools.getIconPopup(UITools.getResponsibleDetails(responsibles, false, isLoggedIn, true), IconType.USER);

                    String urlIcon = UITools.getIconPopup(UITools.getRelevantLinks(links, false, isLoggedIn, true, false), IconType.LINK);

                    String dates = creationDate + publicationDate + revisionDate;
                    String dateIcon = UITools.getIconPopup(dates, IconType.TIMESTAMP);
                    // The constraints text is built with true for the popup, and again further
                    // down with false, only to test whether it is empty.
                    String legalIcon = UITools.getIconPopup(UITools.getLegalConstraintsText(new ArrayList<>(generalConstraints), new ArrayList<>(legalConstraints), new ArrayList<>(securityConstraints), true), IconType.LEGAL);

                    List<String> relLinks = UITools.getRelevantLinks(links);
                    // The number of relevant links, with 0 when there are none, and the record's
                    // uuid and title go into the add-to-map dialog.
                    String urlToMap = UITools.getIconAddToMap(uuid, title, relLinks == null ? 0 : relLinks.size(), "toMapDialog" + elCount, IconType.MAP, responsible);

                    b.append("<tr>");
                    // Each icon is appended only when its content is non-empty, separated by four
                    // non-breaking spaces. The map icon additionally needs a WMS or view service
                    // with at least one relevant link.
                    b.append("<td>"
                            + title
                            + "<br/>"
                            + ((description == null || description.equals("")) ? "" : "&nbsp;&nbsp;&nbsp;&nbsp;" + descIcon)
                            + (dates.equals("") ? "" : "&nbsp;&nbsp;&nbsp;&nbsp;" + dateIcon)
                            + (responsible.equals("") ? "" : "&nbsp;&nbsp;&nbsp;&nbsp;" + userIcon)
                            + (UITools.getLegalConstraintsText(new ArrayList<>(generalConstraints), new ArrayList<>(legalConstraints), new ArrayList<>(securityConstraints), false).equals("") ? "" : "&nbsp;&nbsp;&nbsp;&nbsp;" + legalIcon)
                            + ((relLinks == null || relLinks.isEmpty()) ? "" : "&nbsp;&nbsp;&nbsp;&nbsp;" + urlIcon)
                            + (uuid != null && isWMS && relLinks != null && !relLinks.isEmpty() && urlToMap != null ? "&nbsp;&nbsp;&nbsp;&nbsp;" + urlToMap : "")
                            + "</td>");

                    b.append("<td>");
                    // The type, format and service-type texts come from record content and are
                    // escaped before being written.
                    if (dataTypes != null && !dataTypes.equals(""))
                        b.append("<br>" + UITools.escapeUserHTML(dataTypes, false));
                    if (distributionFormats != null && !distributionFormats.equals(""))
                        b.append("<br>" + UITools.escapeUserHTML(distributionFormats, false));

                    if (serviceTypes != null && !serviceTypes.equals(""))
                        b.append("<br>" + UITools.escapeUserHTML(serviceTypes, false));
                    b.append("</td>");

                    String thumbsUrl = "/geometa-ui-server/services/getThumbnailMap";
                    String bboxImageWidth = "150";
                    System.out.println("BBOXWKT: " + bboxWKT);
                    if (bboxWKT != null) {
                        // The thumbnail request draws the URL-encoded WKT, given in EPSG:4326, on
                        // an EPSG:3857 omniscale background 150 pixels wide.
                        b.append("<td align=\"center\"><img align=\"center\" src=\"" + thumbsUrl + "?mapsrs=EPSG:3857&width=" + bboxImageWidth + "&background=omniscale&geomsrs=EPSG:4326&geom=" + URLEncoder.encode(bboxWKT, "UTF-8") + "\"></td>");
                    } else {
                        b.append("<td><img alt=\"No BBOX specified\"></td>");
                    }

                    b.append("</tr>");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            b = new StringBuilder();
            b.append("<p class=\"error\">An unknown error occurred during search process. Please try a different search term.</p>");
        }

        return b.toString();
    }


    /**
     * Search for records on GN csw.
     *
     * @param servicesOnly  restrict to service types, eg. OGC:WMS, OGC:WCS, OGC:WFS,...
     * @param from          pagination: start at result num
     * @param bbox          bounding box to intersect
     */
    private static GetRecordsResponse getCSWRecords0(HttpServletRequest request, ServletContext ctx, String searchTerm, boolean servicesOnly, String category, String isoLang, int from, BBox bbox) throws Exception {
        // An empty term gives null here, although getRecords already returns early in that case.
        if (searchTerm == null || searchTerm.length() < 1) return null;

        // The page size of 10 is the maxRecords value, which determines the "from - to" range
        // shown in getRecords.
        int maxRec = 10;
        String[] serviceTypeRestriction = {"WMS", "OGC:WMS", "ogc:wms", "WFS", "OGC:WFS", "WCS", "OGC:WCS", "VIEW", "DOWNLOAD", "wms", "ogc:wms", "ogc:wms", "wfs", "ogc:wfs", "wcs", "ogc:wcs", "view", "download"};

        Map<String, String> queryParams = null;
        String body = "";
        boolean usePOST = true;
        if (usePOST) {
            // Builds a CSW 2.0.2 GetRecords request for full ISO records starting at from. The
            // filter is an ogc:And that always holds the AnyText match. Because the PropertyIsLike
            // sets wildCard "*" and singleChar "?", those characters in the search term act as
            // wildcards.
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> <csw:GetRecords xmlns:csw=\"http://www.opengis.net/cat/csw/2.0.2\" version=\"2.0.2\" service=\"CSW\" resultType=\"results\" outputSchema=\"http://www.isotc211.org/2005/gmd\" startPosition=\"" + from + "\" maxRecords=\"" + maxRec + "\">" +
                    "  <csw:Query typeNames=\"csw:Record\" xmlns:ogc=\"http://www.opengis.net/ogc\" xmlns:gml=\"http://www.opengis.net/gml\">" +
                    "  <csw:ElementSetName>full</csw:ElementSetName>" +
                    "   <csw:Constraint version=\"1.1.0\">" +
                    "  <ogc:Filter>" +
                    "    <ogc:And>" +
                    "      <ogc:PropertyIsLike wildCard=\"*\" escapeChar=\"\\\" singleChar=\"?\">" +
                    "        <ogc:PropertyName>AnyText</ogc:PropertyName>" +
                    "        <ogc:Literal>" + escapeXml(searchTerm) + "</ogc:Literal>" +
                    "      </ogc:PropertyIsLike>";
            // if category is set take that into account as 'exactly equal'
            if (category != null && !category.equals("")) {
                // The category must equal the TopicCategory exactly; it is escaped just like the
                // search term.
                body += ""
                        + " \t   <ogc:PropertyIsEqualTo>" +
                        "        <ogc:PropertyName>TopicCategory</ogc:PropertyName>" +
                        "        <ogc:Literal>" + escapeXml(category) + "</ogc:Literal>" +
                        "      </ogc:PropertyIsEqualTo>";
            }
            // Any of the listed service types, matched as a substring through *type*, satisfies
            // the Or branch.
            if (servicesOnly) { // only services
                body += "    <ogc:Or>";

                for (String s : serviceTypeRestriction) {
                    body += "      <ogc:PropertyIsLike wildCard=\"*\" escapeChar=\"\\\" singleChar=\"?\">" +
                            "        <ogc:PropertyName>ServiceType</ogc:PropertyName>" +
                            "        <ogc:Literal>*" + s + "*</ogc:Literal>" +
                            "      </ogc:PropertyIsLike>";
                }
                body += "    </ogc:Or>";
            }
            // The envelope's lower corner is XMin YMin and its upper corner is XMax YMax,
            // separated by spaces as GML expects.
            if (bbox != null) {
                // Bounding box to intersect
                body += "   <ogc:BBOX>" +
                        "   \t<ogc:PropertyName>ows:BoundingBox</ogc:PropertyName>" +
                        "   \t\t<gml:Envelope>" +
                        "   \t\t\t<gml:lowerCorner>" + bbox.XMin + " " + bbox.YMin + "</gml:lowerCorner>" +
                        "   \t\t<gml:upperCorner>" + bbox.XMax + " " + bbox.YMax + "</gml:upperCorner>" +
                        "  \t\t</gml:Envelope>" +
                        "   </ogc:BBOX>";

            }
            // Closes the And, the filter and the query in the same order they were opened, so
            // every optional condition above lands inside the And.
            body += "    </ogc:And>" +
                    "   </ogc:Filter>" +
                    " </csw:Constraint>" +
                    " </csw:Query>" +
                    "</csw:GetRecords>";
        }

        try {
            // The URL is the geometa server URL with "api/<lang>/csw?" appended, the language
            // URL-encoded; "eng" gives ".../api/eng/csw?".
            String geometaServerUrl = Tools.getGeometaServerUrl(ctx) + "api/" + URLEncoder.encode(isoLang, "UTF-8") + "/csw?";

            // Authenticate as 'read user' to use public internal gn api queries
            Map<String, String> headers = HTTPProxy.getHeaders(request);
            headers.put("Content-Type", "application/xml; charset=UTF-8");
            HTTPBasicAuthorizationFactory authFactory = null;
            // Read-user credentials from the context init parameters are used only when the caller
            // sent no authorization header of their own.
            if (headers.get("authorization") == null) {
                authFactory = new HTTPBasicAuthorizationFactory();
                authFactory.setCredentials(new UserCredentials(ctx.getInitParameter("geonetworkReadUser"), ctx.getInitParameter("geonetworkReadUserPass")));
            }
            URLResponse rr = HttpURLClient.sendRequest(geometaServerUrl, queryParams, headers, body, HttpMethod.POST, authFactory, false, true);
            // A 403 is turned into ForbiddenException only for requests that carried the caller's
            // credentials. In every other case the body is parsed whatever the status.
            if (headers.get("authorization") != null && rr.getStatusCode() == 403)
                throw new ForbiddenException("");

            JAXBContext jc = JAXBContext.newInstance(GetRecordsResponse.class);
            Unmarshaller unmarshaller = jc.createUnmarshaller();

            XMLInputFactory xmlif = XMLInputFactory.newInstance();
            // DTDs and external entities are switched off on the StAX factory before the upstream
            // XML is read.
            xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader xmlReader = xmlif.createXMLStreamReader(rr.getResponseStream());
            return (GetRecordsResponse) unmarshaller.unmarshal(xmlReader);
        } catch (ForbiddenException fe) {
            throw fe;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Server side request to the csw endpoint.
     */
    static GetRecordByIdResponse getRecordById0(HttpServletRequest request, ServletContext ctx, String uuid, String isoLang) throws Exception {
        Map<String, String> queryParams = null;
        boolean useGET = true;
        // A null language defaults to "eng" so the URL path segment below is never empty.
        if (isoLang == null) isoLang = "eng";

        if (useGET) {
            // Key-value parameters for GetRecordById: the full element set of the record with the
            // given id, in the ISO gmd output schema.
            queryParams = new HashMap<>();
            queryParams.put("service", "CSW");
            queryParams.put("version", "2.0.2");
            queryParams.put("request", "GetRecordById");
            queryParams.put("id", uuid);
            queryParams.put("elementSetName", "full");
            queryParams.put("outputSchema", "http://www.isotc211.org/2005/gmd");

            try {
                String geometaServerUrl = Tools.getGeometaServerUrl(ctx) + "api/" + URLEncoder.encode(isoLang, "UTF-8") + "/csw?";

                // Authenticate as 'read user' to use public internal gn api queries
                Map<String, String> headers = HTTPProxy.getHeaders(request);
                headers.put("Content-type", "application/xml; charset=UTF-8");

                // As in getCSWRecords0, the read-user credentials apply only when the incoming
                // request carried no authorization header.
                HTTPBasicAuthorizationFactory authFactory = null;
                if (headers.get("authorization") == null) {
                    authFactory = new HTTPBasicAuthorizationFactory();
                    authFactory.setCredentials(new UserCredentials(ctx.getInitParameter("geonetworkReadUser"), ctx.getInitParameter("geonetworkReadUserPass")));
                }
                // The request is a GET with no body; the record id travels only in the query
                // parameters.
                URLResponse rr = HttpURLClient.sendRequest(geometaServerUrl, queryParams, headers, null, HttpMethod.GET, authFactory, false, true);
                // Only a 403 on a request with the caller's own credentials becomes
                // ForbiddenException; any other status goes on to parsing.
                if (headers.get("authorization") != null && rr.getStatusCode() == 403)
                    throw new ForbiddenException("");

                JAXBContext jc = JAXBContext.newInstance(GetRecordByIdResponse.class);
                Unmarshaller unmarshaller = jc.createUnmarshaller();

                XMLInputFactory xmlif = XMLInputFactory.newInstance();
                xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                xmlif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                XMLStreamReader xmlReader = xmlif.createXMLStreamReader(rr.getResponseStream());
                return (GetRecordByIdResponse) unmarshaller.unmarshal(xmlReader);

            } catch (ForbiddenException fe) {
                throw fe;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            throw new OperationNotSupportedException("Not implemented.");
        }
        return null;
    }

    private static boolean typeIsValid(String type) {
        // Exact, case-sensitive comparison against placeholder values, so "Unknown" or "n/a" still
        // count as valid. A valid type is appended to the type, format or service column.
        if (type.equals("") || type.equals("-") || type.equals("--") || type.equals("unknown") ||
                type.equals("missing") || type.equals("unbekannt") || type.equals("inapplicable")) return false;
        return true;
    }

    // Escapes user input before it is placed into the CSW filter XML
    private static String escapeXml(String s) {
        if (s == null) return null;
        // "&" is replaced first so the entities added afterwards are not escaped again. For
        // example, "a<b&c" becomes "a&lt;b&amp;c", and null stays null.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }


    public static void main(String args[]) throws Exception {
        // Prints the result of UITools.escapeUserHTML for a sample text containing an apostrophe,
        // with the flag set to true.
        System.out.println(UITools.escapeUserHTML("L'indicazione", true));
    }
}
