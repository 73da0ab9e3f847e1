/*
 * Builds an HTML table fragment from CSW Dublin Core records: a header row, then one row per
 * record with the escaped title, a run of icon popups, a cell of data types and formats, and a
 * bounding-box thumbnail cell. getRecordsHTML walks the records and passes each one's fields to
 * getRecordHtml, which appends to one shared StringBuilder. The record's position in the list is
 * passed along so that each row gets its own dialog ids. A WMS type or WMS-looking link decides
 * whether a map icon appears and whether "WMS" is listed among the types.
 */
package de.telderel.geometa.ui.server.csw;

import de.telderel.commons.BBoxTools;
import de.telderel.commons.dto.xml.csw.Record;
import de.telderel.commons.dto.xml.ows.BoundingBox;
import de.telderel.geometa.ui.server.IconType;
import de.telderel.geometa.ui.server.UITools;

import java.util.ArrayList;
import java.util.List;

public class DcCswResponseEvaluator {
	
	/**
	 * Returns null for a null list, while an empty list yields just the header row. Rows follow
	 * list order, and recordCount gives the first record 0, the second 1, and so on.
	 */
	static String getRecordsHTML(List<Record> records, List<String> bookmarkedUUIDs, boolean isLoggedIn) {
		if (records == null)
			return null;

		StringBuilder html = null;

		try {

			html = new StringBuilder();			
			html.append("<tr><th style=\"width:450px\">Dataset title</th><th style=\"width:250px\">Type/ Format/ Service type</th><th>Geographic extent</th></tr>");
			int recordCount = 0;
			if (records != null) {
				for (Record record : records) {



					String title = record.getTitle();
					String description = record.getDescription();

					String identifier = record.getIdentifier();
					List<String> formats = record.getFormat();
					String publisher = record.getPublisher();
					List<String> references = record.getReferences();
					List<String> rights = record.getRights();
					List<String> source = record.getSource();
					record.getSpatial();
					BoundingBox boundingBox = record.getBoundingBox();
					record.getSubject();
					List<String> type = record.getType();


					// Each call appends one complete tr element to html, so a row is either
					// written whole or the exception path replaces everything.
					getRecordHtml(html, identifier, title, description, source,
							references, type,
							formats, publisher, rights,boundingBox, recordCount, isLoggedIn, bookmarkedUUIDs);


					recordCount++;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A fresh builder drops any rows already appended, so the caller gets either the full
			// table or only the error paragraph.
			html = new StringBuilder();
			html.append("<p class=\"error\">An unknown error occurred during search process. Please try a different search term.</p>");
		}

		return html.toString();
	}
	
	private static void getRecordHtml(StringBuilder html, String identifier, String title,
			String description, List<String> sources, List<String> references, List<String> dataTypes, List<String> formats,
			String publisher, List<String> rights,   BoundingBox boundingBox, int recordCount, boolean isLoggedIn, List<String> bookmarkedUUIDs) {

		List<String> relevantLinks = UITools.getRelevantLinks(getLinks(sources, references));
		// Formats come first, then types. This one list feeds both the map icon check and the type
		// cell, and getDataTypes may add "WMS" to it after the map icon is built.
		List<String> dataTypesAndFormats = new ArrayList<String>();
		if (formats != null)
			dataTypesAndFormats.addAll(formats);
		if (dataTypes != null)
			dataTypesAndFormats.addAll(dataTypes);

		// title
		html.append("<tr>");
		// The title is escaped so that characters like < or & show as text. A null title stays
		// null and is concatenated as the text "null".
		html.append("<td>" + escapeHtml(title) + "<br/>");
		// description
		html.append(getDescriptionIcon(description));

		// timestamp
		html.append(getDateIcon("","",""));

		// user
		html.append(getResponsiblePartyIcon(publisher));

		// legal
		html.append(getLegalIcon(rights));

		// url
		html.append(getUrlIcon(relevantLinks));

		// to map
		html.append(getUrlToMapIcon(identifier,title, publisher, relevantLinks,dataTypesAndFormats, recordCount));
		
		// bookmark/ pin
		html.append(getBookmarkIcon(identifier,recordCount, bookmarkedUUIDs, isLoggedIn));
		html.append("</td>");
		
		html.append("<td>");
		html.append(getDataTypes(dataTypesAndFormats, relevantLinks));
		html.append("</td>");
		//bbox
		html.append(getBboxThumbnail(getBboxWkt(boundingBox)));
		html.append("</tr>");
	}
	
	/**
	 * Joins valid types with ", ", skipping any type whose text already occurs in the result. For
	 * example, ["WMS", "WMS", "image/png"] gives "WMS, image/png" when both are valid. Because the
	 * test is a substring test, "png" would also be skipped after "image/png".
	 */
	private static String getDataTypes(List<String> dataTypes, List<String> relevantLinks) {
		String dataTypesText = "";
		// Adds "WMS" only when no entry matches containsWmsDataType and UITools guesses WMS from
		// the links. The add changes the caller's list.
		if (!containsWmsDataType(dataTypes)) {
			if (UITools.guessWmsServiceType(relevantLinks)) {
				dataTypes.add("WMS");
			}
		}
		for (String dataType : dataTypes) {
			if (!dataTypesText.contains(dataType)) {
				if (UITools.dataTypeIsValid(dataType)) {
					if (dataTypesText.length() > 0)
						dataTypesText += ", ";
					dataTypesText += dataType;

				}
			}
		}
		if (dataTypesText != null && !dataTypesText.equals("")) {
			return "<br>" + dataTypesText;
		}

		return "";
	}

	
	private static String getUrlIcon(List<String> relevantLinks) {
		// Resource URL on Click
		boolean isOpenData = true;
		// The same links are rendered twice with different flags: once for the popup body and once
		// for the icon title.
		String popupContent = UITools.getRelevantLinks(relevantLinks, isOpenData, true, true, false);
		String iconTitle = UITools.getRelevantLinks(relevantLinks, isOpenData, true, false, true);
		String urlIcon = UITools.getIconPopup(popupContent, iconTitle, IconType.LINK);
		// With null or empty links no icon is shown, although both strings were already built.
		return relevantLinks != null && !relevantLinks.isEmpty()? "&nbsp;&nbsp;&nbsp;&nbsp;" + urlIcon : "";
	}
	
	private static String getDescriptionIcon(String description) { 

		// Description popup
		String descIcon = UITools.getIconPopup(description, IconType.DESC);

		// A null or empty description leaves the icon out.
		return (description != null) && !description.equals("") ? "&nbsp;&nbsp;&nbsp;&nbsp;" + descIcon : "";

	}

	private static String getDateIcon(String creationDate, String publicationDate, String revisionDate) { 
		String dates = creationDate + publicationDate + revisionDate;
		String dateIcon = UITools.getIconPopup(dates, IconType.TIMESTAMP);

		return dates.equals("") ? "" : "&nbsp;&nbsp;&nbsp;&nbsp;" + dateIcon;
	}

	private static String getResponsiblePartyIcon(String publisher) {
		// Metadata contact popup
		String providerIcon = UITools.getIconPopup(publisher, publisher, IconType.USER);
		// Only a null publisher hides the icon; an empty string still gets one.
		return publisher == null ? "" : "&nbsp;&nbsp;&nbsp;&nbsp;" + providerIcon;
	}
	
	public static String getUrlToMapIcon(String uuid, String title, String publisher, List<String> relevantLinks,List<String> dataTypes, int recordCount) {

		// The dialog id is unique per row; for example, the fourth record gets "toMapDialog3". A
		// null publisher is passed as "".
		String urlToMapIcon = UITools.getIconAddToMap(uuid, title, relevantLinks==null?0:relevantLinks.size(), "toMapDialog" + recordCount, IconType.MAP, publisher == null ? ""
				: publisher);
		
		boolean isWMS = isWMS(dataTypes, relevantLinks);
		// The icon appears only if all five conditions hold: an id, WMS detected, a non-null and
		// non-empty link list, and an icon from UITools.
		return (uuid != null && isWMS && relevantLinks != null && !relevantLinks.isEmpty() && urlToMapIcon != null) ? "&nbsp;&nbsp;&nbsp;&nbsp;" + urlToMapIcon : "";
	}

	private static String getLegalIcon(List<String> legalConstraints) {
		// Legal popup
		boolean textAsHtml = true;
		String accessConstraints = UITools.getLegalConstraintsText(legalConstraints, null,null,
				textAsHtml);
		boolean isOpenData = UITools.isOpenData(accessConstraints);
		String legalIcon = UITools.getIconPopup(UITools.obfuscateLegalConstraintsText(accessConstraints, isOpenData, true, textAsHtml), IconType.LEGAL);

		// The icon appears only when the constraints text from UITools is non-empty.
		return accessConstraints.equals("") ? "" : "&nbsp;&nbsp;&nbsp;&nbsp;" + legalIcon;
	}
	
	
	private static String getBookmarkIcon(String identifier, int recordCount, List<String> bookmarkedUUIDs, boolean isLoggedIn) {
		String bookmarkIcon = UITools.getIconBookmark(identifier, "" + recordCount, bookmarkedUUIDs, isLoggedIn);
		// The icon is appended whatever the login state; UITools receives that state and the
		// bookmark list.
		return "&nbsp;&nbsp;&nbsp;&nbsp;" + bookmarkIcon;
	}


	private static String getBboxWkt(BoundingBox boundingBox) {
		try {
			// The box is read in Y_X axis order before it is turned into a WKT polygon. Any
			// exception is printed and null is returned, which leads to the placeholder cell.
			return BBoxTools.bboxToWktPolygon(BBoxTools.toBBox(boundingBox, BBoxTools.AxisOrder.Y_X));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	
	private static String getBboxThumbnail(String bboxWKT) {
		String thumbsUrl = "/geometa-ui-server/services/getThumbnailMap";
		String bboxImageWidth = "150";

		if (bboxWKT != null) {
			// The thumbnail is 150 pixels wide, with the map in EPSG:3857 and the geometry given
			// in EPSG:4326.
			return "<td align=\"center\"><img align=\"center\" src=\"" + thumbsUrl + "?mapsrs=EPSG:3857&width=" + bboxImageWidth + "&background=omniscale&geomsrs=EPSG:4326&geom=" + bboxWKT + "\"></td>";
		}
		return "<td><img alt=\"No BBOX specified\"></td>";
	}
	
	/**
	 * Replaces the five HTML special characters; for example, "A&B" becomes "A&amp;B". Null passes
	 * through as null.
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
		StringBuilder escaped = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			case '&': escaped.append("&amp;"); break;
			case '"': escaped.append("&quot;"); break;
			case '\'': escaped.append("&#39;"); break;
			default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
	
	/**
	 * Sources are listed before references, and both lists must be non-null.
	 */
	private static List<String> getLinks(List<String> sources, List<String> references) {
		List<String> links = new ArrayList<String>();
		links.addAll(sources);
		links.addAll(references);
		return links;
	}
	
	private static boolean isWMS(List<String> dataTypes, List<String> relevantLinks) {
		if (containsWmsDataType(dataTypes)){
			return true;
		}
		return UITools.guessWmsServiceType(relevantLinks);
    }
	
	
	/**
	 * Matches any entry containing "wms" or "view", ignoring case, so both "OGC:WMS" and "View"
	 * count. Entries must be non-null, and an empty list gives false.
	 */
	private static boolean containsWmsDataType(List<String> dataTypes) {
		for(String dataType: dataTypes){
			if(dataType.toLowerCase().contains("wms") || dataType.toLowerCase().contains("view") || dataType.toLowerCase().contains("ogc:view")){
				return true;
			}				
		}
		return false;
	}



}
