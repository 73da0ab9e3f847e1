package de.telderel.geometa.ui.server;

import de.telderel.commons.UserCredentials;
import de.telderel.commons.dto.DTOTools;
import de.telderel.commons.dto.xml.gmd.Address;
import de.telderel.commons.dto.xml.gmd.CI_Address;
import de.telderel.commons.dto.xml.gmd.CI_Contact;
import de.telderel.commons.dto.xml.gmd.CI_ResponsibleParty;
import de.telderel.commons.dto.xml.gmd.EX_Extent;
import de.telderel.commons.dto.xml.gmd.EX_GeographicBoundingBox;
import de.telderel.commons.dto.xml.gmd.GeographicElement;
import de.telderel.commons.dto.xml.gmd.IndividualName;
import de.telderel.commons.dto.xml.gmd.OrganisationName;
import de.telderel.commons.dto.xml.gmd.Role;
import de.telderel.commons.http.URLResponse;
import de.telderel.commons.ws.http.HttpMethod;
import de.telderel.commons.ws.http.HttpURLClient;
import de.telderel.commons.ws.http.auth.HTTPBasicAuthorizationFactory;
import de.telderel.geometa.ui.server.search.Tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.ws.rs.ForbiddenException;

public class UITools {

	/**
	 * Convert a given list of EX_GeographicBoundingBox objects to string representations of BBOX, list-wise.
	 * @param extent List of GeographicBoundingBox s
	 * @param bboxList List of individual BBOX strings (in provided list)
	 */
	public static void addBBOX(EX_Extent extent, List<String> bboxList) {
		if (extent == null || extent.getGeographicElements() == null) {
		    return;
		}
		
		for (GeographicElement ge : extent.getGeographicElements()) {
            EX_GeographicBoundingBox bbox = ge.getBbox();
			
			if (bbox == null) {
				continue;
			}
			
			String bboxString = 
					bbox.getWestBoundLongitude().getDecimal() + "|" +
					bbox.getSouthBoundLatitude().getDecimal() + "|" +
					bbox.getEastBoundLongitude().getDecimal() + "|" +
					bbox.getNorthBoundLatitude().getDecimal();
			
			bboxList.add(bboxString);
		}
	}
	
	

	
	/**
	 * Build an icon whose tooltip and popup both show the given content
	 * (see escapeUserHTML())
	 */
	public static String getIconPopup(String content, IconType iconType) {
		return getIconPopup(content, content, iconType);
	}
	
	
	/**
	 * Build an icon with a tooltip and an onclick="showPopup()" popup
	 */
	public static String getIconPopup(String popupContent, String iconTitle, IconType iconType) {
		String image = getIconName(iconType);
		
		return
			"<span class=\"highlight\" title=\"" +
				escapeUserHTML(iconTitle, false) +  // Tooltip - no HTML allowed
				"\"><img onclick='showPopup(\"" + escapeUserHTML(popupContent, true).replace("\\", "\\\\").replace("\r", "") + "\", null)' src=\"img/" + image + 
					"\" alt=\"" + iconType.toString() + "\"></span>";
	}
	
	
	public static String getIconAddToMap(String uuid, String datasetName, int numUrls, String dialogIdentifier, IconType iconType, String responsibleParty) {
		if (uuid == null || datasetName == null || responsibleParty == null) { return null; }

		// Prepare map icon
		String image = getIconName(iconType);
                
		datasetName = datasetName.replace("\n", "");
		responsibleParty = responsibleParty.replace("\n", "");
		
		return "<span  class=\"highlight\" title=\"Add to map\">" + 
					"<img onclick=\"" + "getLayers('" + escapeJsAttribute(uuid) + "', '" + numUrls + "', " + "'" + escapeJsAttribute(dialogIdentifier) + "', '" + escapeJsAttribute(datasetName) + "', '" + escapeJsAttribute(responsibleParty) + "');" + "\" src=\"img/" + image + "\" alt=\"" + iconType.toString() + "\">" +
				"</span>";
	}
				
	
	/**
	 * Return a SPAN with a bookmark button
	 *   -> returns null with invalid input!
	 */
	public static String getIconBookmark(String uuid, String datasetId, List<String> bookmarkedUUIDs, boolean isLoggedIn) {
		if (uuid == null) { return null; }
		
		// Prepare (un)bookmark button
		boolean isBookmarked = false;
		if (bookmarkedUUIDs != null) { isBookmarked = bookmarkedUUIDs.contains(uuid); }
		
		IconType bookmarkedIconType = IconType.STAR;
		IconType unBookmarkedIconType = IconType.STAROUTLINE;
		IconType iconType = unBookmarkedIconType;
		
		String onclick = "";
		
		// Tooltip - no HTML allowed
		String title = "Bookmark this dataset";

		if (!isLoggedIn) {
			title = title + " (Available for registered users)";
			onclick = "onclick=\"showPopup('" + escapeUserHTML(title, true) + "', null)\"";	
		} else {
			onclick = "onclick=\"bookmarkOrUnbookmark('" + escapeJsAttribute(uuid) + "', '" + escapeJsAttribute(datasetId) + 
					"', '" + getIconName(bookmarkedIconType) + "', '" + getIconName(unBookmarkedIconType) + "', " + 
					isBookmarked + "); return false;\"";
		}
		
		if (isBookmarked) {
			title = "Remove this dataset from my bookmarks";
			iconType = bookmarkedIconType;
			onclick = "onclick=\"bookmarkOrUnbookmark('" + escapeJsAttribute(uuid) + "', '" + escapeJsAttribute(datasetId) + 
					"', '" + getIconName(bookmarkedIconType) + "', '" + getIconName(unBookmarkedIconType) + "', " + 
					isBookmarked + "); return false;\"";
			
		}

		return "<span id=\"bookmarkIcon" + escapeAttribute(datasetId) + "\" class=\"highlight\" title=\"" + title + "\">" + 
				"<img id=\"bookmarkImage" + escapeAttribute(datasetId) + "\" " + onclick + " src=\"img/" + getIconName(iconType) + 
				"\" alt=\"" + iconType.toString() + "\">" +
			"</span>";
	}
		
		
	public static String getIconName(IconType iconType) {
		String image = "";
		
		switch (iconType) {
		case LINK:
			image = "link.png";
			break;
		case DESC:
			image = "information.png";
			break;
		case LEGAL:
			image = "key.png";
			break;
		case TIMESTAMP:
			image = "clock.png";
			break;
		case MAP:
			image = "map.png";
			break;
		case USER:
			image = "user.png";
			break;
		case STAR:
			image = "star.png";
			break;
		case STAROUTLINE:
			image = "star-outline.png";
			break;
		default:
			throw new IllegalArgumentException("Unknown icon type " + iconType);
		}
		
		return image;
	}

	
	/**
	 * Return the relevant MD_DigitalTransferOptions_Online - CI_OnlineResource linkage URLs
	 * @param linkList Link cache containing ignore / delimiter entries
	 * @param openData True if the legal constraints contain a respected open data license
	 * @return Optionally formatted HTML string
	 */
	public static String getRelevantLinks(List<String> linkList, boolean openData, boolean isLoggedIn, boolean html, boolean skipTitleLinks) {
		if (linkList == null) { return ""; }
				
		boolean restricted = !isLoggedIn && !openData;
		
		// HTML formatting -> CRLFs
		String crlf = "\n";
		if (html) { crlf = ""; }
		
		String links = "";
		
		links += "Weblinks:" + crlf;
		
		if (html) { links += "<ul style=\"margin-left: -10px;\">"; }
		
		for (String s : getRelevantLinks(linkList)) {
			if (s != null && !s.trim().equals("")) {
				if (!links.equals("")) { links += crlf; }
				if (html) {links += "<li>"; }
				
				if (restricted) {
					if (s.contains("?")) {
						links += s.substring(0, s.indexOf("?")/3) + "...";
					} else {
						links += s.substring(0, s.length()/3) + "...";
					}
				} else {
					if (skipTitleLinks) {
						links += s;
					} else {
						links += "<a href=\"" + escapeAttribute(s) + "\" target=\"_blank\" >" + escapeAttribute(s) + "</a>";
					}
				}	
				
				if (html) { links += "</li>"; }
			}
		}	
		
		if (html) { links += "</ul>"; }

		if (restricted) {
			links += ("\n" + "[Full link visible for registered users]");
		}
		
		return links;
	}
	
	
	/**
	 * Return a List<String> with link URLs split from the given (optionally "|"-delimited) entries;
	 * invalid or duplicate links are replaced by empty strings
	 */
	public static List<String> getRelevantLinks(List<String> linkList) {
		if (linkList == null) { return null; }
				
		List<String> links = new ArrayList<String>();
				
		String optDelimiter = "|";
        String invalidLinkPlaceholder = "";
        
		for (String l : linkList) {
			String[] split = l.split("\\" + optDelimiter);

			for (String s : split) {
				if (s == null) {
					s = invalidLinkPlaceholder; 
				}
				
				if (s.equals("")) { s = invalidLinkPlaceholder; };
				if (!s.startsWith("http") && 
					!s.startsWith("www:")) { s = invalidLinkPlaceholder; }; // Only keep http and www: links

				if (links.contains(s)) { s = invalidLinkPlaceholder; }; // No duplicates, please!
				
				links.add(s);
			}
		}
				
		return links;						
	}
	
	
	/**
	 * Return the legal constraint text for given Legal/Security constraint lists
	 * @param generalConstraints List of General constraints
	 * @param legalConstraints List of legal constraints
	 * @param securityConstraints List of security constraints
	 * @param html Optionally format text in order to be viewable via HTML
	 * @return Formatted (optional) HMTL legal constraints string 
	 */
	public static String getLegalConstraintsText(List<String> generalConstraints, List<String> legalConstraints, List<String> securityConstraints, boolean html) {
		
		String constraints = "";
		
		if (generalConstraints != null && generalConstraints.size() > 0) {
			constraints += ((html ? "<b>" : "") + "General constraints:" + (html ? "</b>" : "") + " \n\n");
			for (String c : generalConstraints) {
				constraints += (c + "\n\n");
			}
		}
		
		if (legalConstraints != null && legalConstraints.size() > 0) {
			constraints += "\n" + ((html ? "<b>" : "") + "Legal constraints:" + (html ? "</b>" : "") + " \n\n");
			for (String c : legalConstraints) {
				constraints += (c + "\n\n");
			}
		}
		
		if (securityConstraints != null && securityConstraints.size() > 0) {
			constraints += "\n" + ((html ? "<b>" : "") + "Security constraints:" + (html ? "</b>" : "") + " \n\n");
			for (String c : securityConstraints) {
				constraints += (c + "\n\n");
			}
		}
		
		return constraints;
	}
	
	
	/**
	 * Obfuscate legal constraint text (if necessary)
	 *   -> Depending on isLoggedIn, technical output mode (html ?) and contained open data licenses, the constraint text may be vanished
	 *      or modified
	 * @param legalConstraints
	 * @param loggedIn
	 * @param html
	 * @return The input, if the constraint text is OK, manipulated otherwise
	 */
	public static String obfuscateLegalConstraintsText(String legalConstraints, boolean openData, boolean loggedIn, boolean html) {
		if (isOpenData(legalConstraints)) { 
			// Known open data licenses - no need to obfuscate
			return legalConstraints; 
		}
		
		if (!loggedIn) { 
			// Not logged in and no open data license given - Hide it
			return "[Legal constraints visible for registered users]";
		}
		
		if (legalConstraints.length() < 1) {
			// Leave some notice if there is no license information available
			legalConstraints +=
					("\n" + 
					((html ? "<b>" : "") + "Legal constraints:" + (html ? "</b>" : "") + " \n\n") + 
					" [No constraints added by provider]"); 
		}
		
		return legalConstraints;
	}
	
	
	/**
	 * Check whether the given accessConstraints contain known open data licenses
	 * @param accessConstraints The access constraint text given in the legal constraints section of an MCF
	 * @return True if the text contains a valid open data license
	 */
	public static boolean isOpenData(String accessConstraints) {		
		Collection<String> openDataLicences = getAvailableOpenDataLicenses().values();
		
		for (String odl : openDataLicences) {
			if (accessConstraints.contains(odl)) { return true; }
		}
		
		return false;
	}
	
	
	/**
	 * Retrieve a map containing the known open data license names and corresponding URLs
	 * @return Map containing open data license names as keys and corresponding URLs as values
	 */
	static Map<String, String> getAvailableOpenDataLicenses() {
		Map<String, String> licenses = new HashMap<String, String>();
						
		String key = "odbl"; // IF CHANGED: change case			
		licenses.put(key, "opendatacommons.org/licenses/odbl/1.0");
		
		key = "cc0-1"; // IF CHANGED: change case	
		licenses.put(key, "creativecommons.org/publicdomain/zero/1.0");
		
		key = "dl-de-2";
		licenses.put(key, "govdata.de/dl-de/by-2-0");
		
		key = "cc-by-sa-4";
		licenses.put(key, "creativecommons.org/licenses/by-sa/4.0");
		
		return licenses;
	}


	/**
	 * Get a list of license URLs identified by CKAN license ids
	 * @param licenseText CKAN license keys separated by comma, e.g. "dl-de-2,cc-by-sa-4,..."
	 * @return List of URLs (MCF legal_constraints_access_constraints field)
	 */
	public static List<String> getLicenses(String licenseText) {
		if (licenseText == null) { return null; }
				
		String lLink = null;
		String[] licenseKeys = licenseText.split(",");
		
		List<String> licences = new ArrayList<String>();
		
		for (String license : licenseKeys) {
			lLink = null;
			switch (license) {
				case "odbl":
					lLink = getAvailableOpenDataLicenses().get("odbl");
					break;
				case "cc0-1":
					lLink = getAvailableOpenDataLicenses().get("cc0-1");
					break;
				case "dl-de-2":
					lLink = getAvailableOpenDataLicenses().get("dl-de-2");
					break;
				case "cc-by-sa-4":
					lLink = getAvailableOpenDataLicenses().get("cc-by-sa-4");
					break;
				default:
					// Unknown license
					break;
			}
			
			if (lLink != null) { licences.add(lLink); }			
		}

		return licences;
	}
	
	
	/**
	 * Deliver a human readable String concerning the given responsibleDetails
	 */		
	public static String getResponsibleDetails(List<CI_ResponsibleParty> responsibles, boolean isOpenData, boolean loggedIn, boolean html) {		
		if (!loggedIn && !isOpenData) { return "[Provider contact details visible for registered users]"; }
		
		String response = "";		
		String crlf = "\n";
		if (html) { crlf = "<br/>"; }
		
		int rpCount = 0;
		
		for (CI_ResponsibleParty rp : responsibles) {
			StringBuilder rd = new StringBuilder();

			if (DTOTools.isNull(rp)) { continue; }
			
			String providerInfo = getProviderInfo(rp, crlf);
			if (providerInfo == null) { continue; }
			rd.append(providerInfo);

			if (!DTOTools.isNull(rp.getContactInfo()) && !DTOTools.isNull(rp.getContactInfo().getContact())) {
				CI_Contact contact = rp.getContactInfo().getContact();
				
				rd.append(getProviderAddress(contact, crlf));
				rd.append(getProviderPhone(contact) +
						  crlf);
				rd.append(getProviderOnlineResource(contact) + 
						  crlf + 
						  crlf);
			}
	
			
			// Make unique entries
			if (!response.contains(rd.toString())) {
				if (rpCount > 0) { rd.append(crlf); }
				response += rd.toString();
			}
			
			rpCount++;
		}

		return response;
	}

	private static String getProviderInfo(CI_ResponsibleParty responsibleParty, String crlf) {
		IndividualName pName = responsibleParty.getIndividualName();
		OrganisationName orgName = responsibleParty.getOrganisationName();
		Role role = responsibleParty.getRole();
		
		if (DTOTools.isNull(orgName) && DTOTools.isNull(pName) && DTOTools.isNull(role)) { return null; }
		
		StringBuilder rd = new StringBuilder();
		
		if (!DTOTools.isNull(role) && role.getRoleCode() != null && getReadableRoleCode(role.getRoleCode().getCodeListValue()) != null) {
			rd.append("<b>" +
					  getReadableRoleCode(role.getRoleCode().getCodeListValue()) +
					  ":</b>" + 
					  crlf);
		}
		
		if (!DTOTools.isNull(orgName) && orgName.getCharacterString() != null) {
			rd.append(orgName.getCharacterString() + crlf);
		}
		
		if (!DTOTools.isNull(pName) && pName.getCharacterString() != null) {
			rd.append(pName.getCharacterString() + crlf);
		}
		
		if (!DTOTools.isNull(responsibleParty.getPositionName())) {
			rd.append(responsibleParty.getPositionName().getCharacterString() + crlf);
		}
		
		return rd.toString();
	}
	
	private static String getProviderPhone(CI_Contact contact) {
		String phone = "";
		if (!DTOTools.isNull(contact.getPhone()) &&
			!DTOTools.isNull(contact.getPhone().getCi_telephone()) &&
			!DTOTools.isNull(contact.getPhone().getCi_telephone().getVoice()) &&
			contact.getPhone().getCi_telephone().getVoice().getCharacterString() != null) {
			phone = contact.getPhone().getCi_telephone().getVoice().getCharacterString();
		}
		
		return phone;
	}
	
	private static String getProviderOnlineResource(CI_Contact contact) {
		String onlineResource = "";
		if (!DTOTools.isNull(contact.getOnlineResource()) &&
			!DTOTools.isNull(contact.getOnlineResource().getOnlineResource()) &&
			!DTOTools.isNull(contact.getOnlineResource().getOnlineResource().getLinkage()) &&
			contact.getOnlineResource().getOnlineResource().getLinkage().getUrl() != null) {
			onlineResource = contact.getOnlineResource().getOnlineResource().getLinkage().getUrl();
		}
		
		return onlineResource;
	}
	
	
	/**
	 * Get the address of a responsible party in CI_Contact format
	 * @param contact Contact information of the responsible party
	 * @param crlf CR-LF string (normal or HTML)
	 * @return A formatted string containing the address info
	 */
	private static String getProviderAddress(CI_Contact contact, String crlf) {
		StringBuilder rd = new StringBuilder();
		
		if (contact.getAddress() != null) {
			List<String> mails = new ArrayList<String>();
			
			for (Address address : contact.getAddress()) {
				CI_Address addr = address.getCi_address();
				
				if (addr != null) {
					StringBuilder addressSB = new StringBuilder();
					
					if (!DTOTools.isNull(addr.getDeliveryPoint())) {
						addressSB.append(addr.getDeliveryPoint().getCharacterString() + crlf);
					}
					
					if (!DTOTools.isNull(addr.getPostalCode())) {
						addressSB.append(addr.getPostalCode().getCharacterString() + " ");
					}
					
					if (!DTOTools.isNull(addr.getCity())) {
						addressSB.append(addr.getCity().getCharacterString() + crlf);
					}
					
					if (!DTOTools.isNull(addr.getCountry())) {
						addressSB.append(addr.getCountry().getCharacterString() + crlf);
					}
	
					// Was address anywhere near complete?
					if (addressSB.toString().length() > 0) {
						rd.append(crlf);
						rd.append(addressSB.toString());
					}
					
					// Fetch mail addresses, but append separately!
					if (!DTOTools.isNull(addr.getElectronicMailAddress())) {
						mails.add(addr.getElectronicMailAddress().getCharacterString());
					}
				}
			}
			
			// Mail addresses separately
			rd.append(crlf);
			for (String mail : mails) { rd.append(mail + crlf); }
		}
		
		return rd.toString();
	}
	
 	
	public static String getResponsibleParty(List<CI_ResponsibleParty> responsibleParties) {
		
		List<String> owner = new ArrayList<String>();
		List<String> author = new ArrayList<String>();
		List<String> originator = new ArrayList<String>();
		List<String> resourceProvider = new ArrayList<String>();
		List<String> publisher = new ArrayList<String>();
		List<String> distributor = new ArrayList<String>();
		List<String> custodian = new ArrayList<String>();
		List<String> pointOfContact = new ArrayList<String>();
		List<String> processor = new ArrayList<String>();
		
		if (responsibleParties == null) {
			return null;
		}
		
		String type;
		String name;
		for (CI_ResponsibleParty p : responsibleParties) {
			type = p != null && p.getRole() != null && p.getRole().getRoleCode() != null ?
					p.getRole().getRoleCode().getCodeListValue() : null;
					
			name = p != null && p.getOrganisationName() != null ?
					p.getOrganisationName().getCharacterString() : null;
			
			// Parties without role code are skipped
			if (type == null) {
				continue;
			}
			
			switch (type) {
			case "owner":
				owner.add(name);
				break;
			case "author":
				author.add(name);
				break;
			case "originator":
				originator.add(name);
				break;
			case "resourceProvider":
				resourceProvider.add(name);
				break;
			case "publisher":
				publisher.add(name);
				break;
			case "distributor":
				distributor.add(name);
				break;
			case "custodian":
				custodian.add(name);
				break;
			case "pointOfContact":
				pointOfContact.add(name);
				break;
			case "processor":
				processor.add(name);
				break;
			default:
				break;
			}
		}
		
		if (owner.size() > 0) {
			return owner.get(0);
		} else if (author.size() > 0) {
			return author.get(0);
		} else if (originator.size() > 0) {
			return originator.get(0);
		} else if (resourceProvider.size() > 0) {
			return resourceProvider.get(0);
		} else if (publisher.size() > 0) {
			return publisher.get(0);
		} else if (distributor.size() > 0) {
			return distributor.get(0);
		} else if (custodian.size() > 0) {
			return custodian.get(0);
		} else if (processor.size() > 0) {
			return processor.get(0);
		} else if (pointOfContact.size() > 0) {
			return pointOfContact.get(0);
		} else {
			return "No distributor specified.";
		}
	}
	
	/**
	 * Return Readable(!) Responsible Party role code
	 * @param roleCode MD_RoleCode code list entry
	 * @return Human readable Code List entry, full name
	 */
	public static String getReadableRoleCode(String roleCode) {
		switch (roleCode == null ? "" : roleCode) {
			case "owner":
				return "Owner";
			case "author":
				return "Author";
			case "originator":
				return "Originator";
			case "resourceProvider":
				return "Resource provider";
			case "publisher":
				return "Publisher";
			case "distributor":
				return "Distributor";
			case "custodian":
				return "Custodian";
			case "pointOfContact":
				return "Point of contact";
			case "processor":
				return "Processor";
			default:
				return null;
		}		
	}
	
	
	/**
	 * Escape special characters to HTML
	 * @param content String to be escaped
	 * @return The resulting escaped string
	 */
	public static String escapeUserHTML(String content, boolean html){
		if (content == null) { return ""; }
		
		// Remove html formatting, if applicable
		if (!html) {
			content = content.replace("<b>", "");
			content = content.replace("</b>", "");
		}
		
		content = content.replace("&", "&amp;");
		content = content.replace("<", "&lt;");
		content = content.replace(">", "&gt;");
		content = content.replace("\"", "&apos;");
		content = content.replace("'", "&apos;");

		// Markup formatting
		if (html) {
			content = content.replace("\n", "</br>");
		}
		
		return content;
	}
	
	
	private static String escapeAttribute(String value) {
		if (value == null) { return ""; }
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	
	private static String escapeJsAttribute(String value) {
		if (value == null) { return ""; }
		return escapeAttribute(value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\r", "\\r").replace("\n", "\\n"));
	}
	
	
	/**
	 * @deprecated Legal constraints printed as string..
	 * @param ctx Servlet context of the actual call
	 * @param uuid ID string referring to the dataset
	 * @param telderelBrokerId Broker id string to be used in pricing query
	 */
	@Deprecated
	public static String getLicenseText(ServletContext ctx, String uuid, String telderelBrokerId) throws Exception {
		String url = Tools.getGeometaServerUrl(ctx) + "api/pricing/" + uuid + "?";
		
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("brokerId", telderelBrokerId);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "text/html");
				
		// Add Auth-Header?
		HTTPBasicAuthorizationFactory authFactory = null;
		if (headers.get("authorization") == null) { 
			authFactory = new HTTPBasicAuthorizationFactory();
			authFactory.setCredentials(new UserCredentials(ctx.getInitParameter("geonetworkReadUser"), ctx.getInitParameter("geonetworkReadUserPass")));
		}
		
		URLResponse rr = HttpURLClient.sendRequest(url, queryParams, headers, null, HttpMethod.GET, authFactory, false, false);
		
		if (headers.get("authorization") != null &&
			rr.getStatusCode() == 403) {
			 throw new ForbiddenException("");
		}
		String pricingInfo = rr.getResponseBody();

		url = Tools.getGeometaServerUrl(ctx) + "api/licence/" + uuid + "/terms?";

		rr = HttpURLClient.sendRequest(url, queryParams, headers, null, HttpMethod.GET, authFactory, false, false);

		
		if (headers.get("authorization") != null &&
			rr.getStatusCode() == 403) {
			 throw new ForbiddenException("");
		}
		String licencingInfo = rr.getResponseBody();
		
		return "<i>Terms and conditions for this dataset:</i> </br>" + pricingInfo + "</br>" + licencingInfo;
	}
	
	
	/**
	 * Try to guess whether a dataset refers to a WMS
	 */
	public static boolean guessWmsServiceType(List<String> relevantLinks) {
		for (String link : relevantLinks) {
			if (link.toLowerCase().contains("service=wms") ||
				link.toLowerCase().contains("/wms?")) { 
				return true;		
			}
		}
		
		return false;
	}
	
	
	/**
	 * Check whether a given dataType seems to be a valid access type
	 *   -> false in case of unassigned or invalid values... (esp. NULL!)
	 */
	public static boolean dataTypeIsValid(String type) {
		if (type == null) {
			return false;
		}
		
		if (type.equals("") ||
			type.equals("-") ||
			type.equals("--") ||
			type.equals("unknown") || 
			type.equals("missing") || 
			type.equals("unbekannt") || 
			type.equals("inapplicable")) { 
			return false; 
		} else {
			return true;
		}
	}
}
