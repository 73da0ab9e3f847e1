package de.telderel.geometa.server.api.proxy;

import de.telderel.commons.dto.DTOTools;
import de.telderel.commons.dto.xml.csw.GetRecordByIdResponse;
import de.telderel.commons.dto.xml.csw.GetRecordsResponse;
import de.telderel.commons.dto.xml.csw.Record;
import de.telderel.commons.dto.xml.gmd.AlternateTitle;
import de.telderel.commons.dto.xml.gmd.BasicIdentification;
import de.telderel.commons.dto.xml.gmd.CI_Citation;
import de.telderel.commons.dto.xml.gmd.DistributionInfo;
import de.telderel.commons.dto.xml.gmd.MDMetadata;
import de.telderel.commons.dto.xml.gmd.MD_DataIdentification;
import de.telderel.commons.dto.xml.gmd.MD_DigitalTransferOptions;
import de.telderel.commons.dto.xml.gmd.MD_Distribution;
import de.telderel.commons.dto.xml.gmd.Online;
import de.telderel.commons.dto.xml.gmd.Title;
import de.telderel.commons.dto.xml.gmd.TransferOptions;
import de.telderel.commons.dto.xml.srv.SV_ServiceIdentification;
import de.telderel.commons.http.URLResponse;
import de.telderel.commons.ws.http.HTTPProxy;
import de.telderel.commons.ws.http.HTTPRequestParams;
import de.telderel.commons.ws.http.HttpMethod;
import de.telderel.commons.ws.http.HttpURLClient;
import de.telderel.commons.ws.http.auth.HTTPAuthorizationFactory;
import de.telderel.geometa.server.logging.LoggingToolsJNDI;
import de.telderel.geometa.server.tools.CatalogTools;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.OperationNotSupportedException;
import javax.security.sasl.AuthenticationException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;
import javax.xml.bind.JAXB;

/**
 * A proxy class to access the backend CSW.
 */
@Provider
@Path("")
@Api(value = "csw")
public class CSWProxy
{
  @GET
  @Path("/{lang}/csw")
  @Produces("text/xml")
  public static Response get(@Context ServletContext ctxt, @Context UriInfo uriinfo,
                             @Context HttpServletRequest request,
                             @PathParam("lang") String isoLang)
      throws Exception
  {
    return proxyCSWRequest(ctxt, uriinfo, request, isoLang, HttpMethod.GET, null);
  }

  @POST
  @Path("/{lang}/csw")
  @Produces("text/xml")
  public static Response post(@Context ServletContext ctxt, @Context UriInfo uriinfo,
      @Context HttpServletRequest request, @PathParam("lang") String isoLang, byte[] bodyBytes)
          throws Exception
  {
    // The body is always decoded as UTF-8, whatever charset the request declares.
    String body = new String(bodyBytes, "UTF-8");
    return proxyCSWRequest(ctxt, uriinfo, request, isoLang, HttpMethod.POST, body);
  }

  /**
   * A generic forwarder to the backend CSW.
   * 
   * @param ctx
   * @param uriInfo
   * @param request
   * @param isoLang
   * @param httpMethod
   * @param body
   */
  private static Response proxyCSWRequest(ServletContext ctx, UriInfo uriInfo, HttpServletRequest request, String isoLang, HttpMethod httpMethod, String body)
      throws Exception
  {
    // log query details
    LoggingToolsJNDI.logQueryDetails(request, uriInfo, body);

    // The request must carry an "authFactory" attribute. Without it nothing is sent to the
    // backend.
    HTTPAuthorizationFactory authFactory = (HTTPAuthorizationFactory) request.getAttribute("authFactory");
    if (authFactory == null) 
      throw new AuthenticationException("authFactory not defined.");

    // get the backend CSW URL
    String cswNode = CatalogTools.getCswNode(ctx);

    Map<String, String> headers = HTTPProxy.getHeaders(request);

    HTTPRequestParams params = new HTTPRequestParams();
    params.setUrl(cswNode);
    params.setMethod(httpMethod);
    params.setQueryParams(uriInfo.getQueryParameters());
    params.setConnectionHeaders(headers);
    params.setAuthFactory(authFactory);
    params.setBody(body);
    params.setFollowRedirects(true);
    params.setHttps(cswNode.startsWith("https://"));
    System.out.println("Sending " + httpMethod + " request to " + cswNode);
    System.out.println("with body: \n" + body);
    System.out.println("with headers: \n" + headers.keySet());
    Response response = HTTPProxy.pipeServiceRequest(params, false, false);
    // Backend cookies are dropped from the piped response so they never reach the client.
    HTTPProxy.removeHeader(response.getStringHeaders(), "Set-Cookie");
    return response;
  }

  /**
   * @param request
   * @param ctx
   * @param uuid
   * @param isoLang
   * @param optionalOutputSchemaType 
   */
  @SuppressWarnings("deprecation")
  public static GetRecordByIdResponse getRecordById0(HttpServletRequest request,
      ServletContext ctx, String uuid, String isoLang, String optionalOutputSchemaType)
          throws Exception
  {
    // log query details
    LoggingToolsJNDI.logQueryDetails(request, null,"GetRecordById " + uuid);
    Map<String, String> queryParams = null;
    boolean useGET = true;

    // Set default to English.
    if (isoLang == null)
      isoLang = "eng";

    if (useGET)
    {
      queryParams = new HashMap<String, String>();
      queryParams.put("service", "CSW");
      queryParams.put("version", "2.0.2");
      queryParams.put("request", "GetRecordById");
      queryParams.put("id", uuid);
      queryParams.put("elementSetName", "full");
      // "dc" is used if null is given
      String outputSchemaType = getOutputSchemaType(optionalOutputSchemaType);
      // The outputSchema parameter is added only for "iso". For "dc" it is left out and the
      // backend's default schema applies.
      if (outputSchemaType.equals("iso"))
        queryParams.put("outputSchema", getOutputSchema(outputSchemaType));
    }
    else
    {
      throw new OperationNotSupportedException("Not implemented.");
    }

    // On any error other than a forbidden access null is returned.
    try
    {
      Map<String, String> headers = new HashMap<String, String>();
      headers.put("Content-type", "application/xml; charset=UTF-8");
      headers.put("authorization", HTTPProxy.getHeaders(request).get("authorization"));
      // If the incoming request has no authorization header, a null value is passed on under that
      // key.
      URLResponse urlResponse = HttpURLClient.sendRequest(CatalogTools.getCswNode(ctx), queryParams, headers, null, HttpMethod.GET, null, false, true);

      // Throw a forbidden exception if access is not possible with the given credentials.
      if (headers.get("authorization") != null && urlResponse.getStatusCode() == 403)
        throw new ForbiddenException("");

      // Without an authorization header, a 403 is not turned into ForbiddenException and goes on
      // to unmarshalling.
      return JAXB.unmarshal(urlResponse.getResponseStream(), GetRecordByIdResponse.class);
    }
    catch (ForbiddenException fe)
    {
      // ForbiddenException is a subclass of Exception, so this clause must come before the generic
      // catch. Otherwise the forbidden case would also end as null.
      throw fe;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * @param request
   * @param ctx
   * @param full
   * @param optionalOutputSchemaType 
   */
  @SuppressWarnings("deprecation")
  public static GetRecordsResponse getRecords(HttpServletRequest request,
      ServletContext ctx, boolean full, String optionalOutputSchemaType)
          throws Exception
  {
    Map<String, String> queryParams = null;

    boolean useGET = true;

    String elementSetName = "brief";
    if (full)
      elementSetName = "full";

    if (useGET)
    {
      queryParams = new HashMap<String, String>();
      queryParams.put("service", "CSW");
      queryParams.put("version", "2.0.2");
      queryParams.put("request", "GetRecords");
      queryParams.put("elementSetName", elementSetName);
      queryParams.put("typeNames", "csw:Record");

      // dc or iso are allowed
      String outputSchemaType = getOutputSchemaType(optionalOutputSchemaType);
      if (outputSchemaType.equals("iso"))
        queryParams.put("outputSchema", getOutputSchema(outputSchemaType));
    }
    else
    {
      throw new OperationNotSupportedException("Not implemented.");
    }

    // On any error other than a forbidden access null is returned.
    try
    {
      Map<String, String> headers = new HashMap<String, String>();
      headers.put("Content-type", "application/xml; charset=UTF-8");
      headers.put("authorization", HTTPProxy.getHeaders(request).get("authorization"));
      URLResponse urlResponse = HttpURLClient.sendRequest(CatalogTools.getCswNode(ctx), queryParams, headers, null, HttpMethod.GET, null, false, true);
      // As in getRecordById0, a forbidden access with the given credentials is reported.
      if (headers.get("authorization") != null && urlResponse.getStatusCode() == 403)
        throw new ForbiddenException("");
      return JAXB.unmarshal(urlResponse.getResponseStream(), GetRecordsResponse.class);
    }
    catch (ForbiddenException fe)
    {
      // Rethrown so a forbidden access is not turned into null by the generic catch below.
      throw fe;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * <p>Gets the default metadata identification section from a ISO metadata record.
   * This is either the data or the service identification section.</p>
   * 
   * @param cswRecord
   * MDMetadata metadataElement
   * 
   * @return BasicIdentification object
   */
  public static BasicIdentification getRecordIdentification(MDMetadata cswRecord)
  {
    MD_DataIdentification dataIdentification = null;
    SV_ServiceIdentification serviceIdentification = null;

    // If the record or its identification info is missing, both stay null and null is returned.
    if (!DTOTools.isNull(cswRecord) && !DTOTools.isNull(cswRecord.getIdentificationInfo()))
    {
      dataIdentification = cswRecord.getIdentificationInfo().getDataIdentification();
      serviceIdentification = cswRecord.getIdentificationInfo().getServiceIdentification();
    }

    // If a service identification information section is available return it instead.
    BasicIdentification identification = dataIdentification;
    // A service identification takes precedence over a data identification when both are present.
    if (serviceIdentification != null)
      identification = serviceIdentification;

    return identification;
  }

  /**
   * <p>Gets the record title from an ISO metadata record.</p>
   * 
   * @param identification
   * BasicIdentification identification
   * 
   * @return String
   */
  public static String getRecordTitle(BasicIdentification identification)
  {
    String title = null;

    // Returns null when the citation chain is incomplete. Otherwise it returns a string, possibly
    // empty.
    if (!DTOTools.isNull(identification) && !DTOTools.isNull(identification.getCitation())
        && !DTOTools.isNull(identification.getCitation().getCitation()))
    {
      String alternateTitle;
      CI_Citation citation = identification.getCitation().getCitation();

      Title dTitle = citation.getTitle();
      title = (dTitle != null ? dTitle.getCharacterString() : "");

      AlternateTitle aTitle = citation.getAlternateTitle();
      alternateTitle = (aTitle != null ? aTitle.getCharacterString() : "");

      // The alternate title is used only when the main title is empty.
      if (title.length() == 0 && alternateTitle.length() > 0)
        title = alternateTitle;

      // Bold tags are stripped before escaping, e.g. "<b>Roads</b> & Rails" becomes "Roads &amp;
      // Rails".
      title = escapeUserHTML(title, false);
    }

    return title;
  }

  /**
   * <p>Gets the online transfer links from an ISO metadata record.</p>
   * 
   * @param record
   * MDMetadata record
   * 
   * @return List<String>
   */
  public static List<String> getOnlineLinks(MDMetadata record)
  {
    List<String> links = new ArrayList<String>();

    // record must not be null. It is dereferenced without a check.
    DistributionInfo distributionInfo = record.getDistributionInfo();
    if (distributionInfo != null)
    {
      MD_Distribution distribution = distributionInfo.getDistribution();
      if (distribution != null && distribution.getTransferOptions() != null)
      {
        for (TransferOptions options : distribution.getTransferOptions())
        {
          if (options == null)
            continue;

          MD_DigitalTransferOptions dto = options.getDigitalTransferOptions();
          if (dto != null && dto.getOnline() != null)
          {
            for (Online online : dto.getOnline())
            {
              if (online.getOnlineResource() != null && online.getOnlineResource().getLinkage() != null)
                links.add(online.getOnlineResource().getLinkage().getUrl());
            }
          }
        }
      }
    }

    // Links keep document order, and duplicates are kept.
    return links;
  }

  /**
   * <p>Gets the source and reference links from a DC metadata record.</p>
   * 
   * @param record
   * Record record
   * 
   * @return List<String>
   */
  public static List<String> getLinksDc(Record record)
  {
    List<String> links = new ArrayList<String>();

    // Sources come before references in the result, and duplicates are kept.
    if (record.getSource() != null)
    {
      links.addAll(record.getSource());
    }

    if (record.getReferences() != null)
    {
      links.addAll(record.getReferences());
    }

    return links;
  }

  /**
   * Escapes characters which needs to be escaped to guarantee XML conform representation.
   * 
   * @param content
   * @param html
   */
  public static String escapeUserHTML(String content, boolean html)
  {
    // Null gives an empty string, never null.
    if (content == null)
      return "";

    // Strip out bold tags.
    if (!html)
    {
      // Tags must be removed before escaping. After escaping they would read "&lt;b&gt;" and no
      // longer match.
      content = content.replace("<b>", "");
      content = content.replace("</b>", "");
    }

    // "&" must be replaced first. Otherwise the "&" in later entities would be escaped again, e.g.
    // "<" would end as "&amp;lt;" instead of "&lt;".
    content = content.replace("&", "&amp;");
    content = content.replace("<", "&lt;");
    content = content.replace(">", "&gt;");
    content = content.replace("\"", "&quot;");
    content = content.replace("'", "&apos;");
    // Newlines become "</br>" only after escaping, so the inserted tag is not itself escaped.
    if (html)
      content = content.replace("\n", "</br>");

    return content;
  }

  private static String getOutputSchemaType(String outputSchemaType)
  {
    // Only exact, case-sensitive "dc" or "iso" pass through. Null, "ISO" or anything else becomes
    // "dc".
    return (outputSchemaType == null || (!"dc".equals(outputSchemaType) && !"iso".equals(outputSchemaType)))
        ? "dc"
        : outputSchemaType;
  }

  private static String getOutputSchema(String outputSchemaType)
  {
    // Only "iso" maps to a namespace URI. Any other value gives an empty string.
    if (outputSchemaType.equals("iso"))
      return "http://www.isotc211.org/2005/gmd";
    else
      return "";
  }
}
