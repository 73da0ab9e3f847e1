/*
 * Builds the HTML rows of a catalogue search result table from a list of ISO metadata records: one
 * header row, then per record a title cell with icon popups, a cell of scope types, distribution
 * formats and service types, and a cell with a thumbnail map of the geographic extent.
 * getRecordsHTML drives the work; for each record it uses getRecordIdentification to pick the
 * identification block, getRecordTitle for the escaped title and getOnlineLinks for the
 * distribution URLs. The gathered strings go to UITools helpers that build icons, popups and
 * escaped text. The class holds no state, so calls need no order.
 */
package de.telderel.geometa.ui.server.csw;

import de.telderel.commons.BBoxTools;
import de.telderel.commons.dto.BBox;
import de.telderel.commons.dto.DTOTools;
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
import de.telderel.commons.dto.xml.gmd.DistributionInfo;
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
import de.telderel.geometa.ui.server.IconType;
import de.telderel.geometa.ui.server.UITools;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static helpers; nothing is instantiated or shared between calls.
 */
public class IsoCswResponseEvaluator {

	/**
	 * Returns null for a null list; otherwise the header row is always emitted, even for an empty
	 * list. bookmarkedUUIDs and isLoggedIn are only passed on to the bookmark icon. Any exception
	 * thrown while building rows replaces the whole output with one error paragraph.
	 */
	static String getRecordsHTML(List<MDMetadata> records, List<String> bookmarkedUUIDs, boolean isLoggedIn) {
		if (records == null) {
			return null;
		}
		StringBuilder b = null;
		try {
			b = new StringBuilder();
			b.append("<tr><th style=\"width:450px\">Dataset title</th><th style=\"width:250px\">Type/ Format/ Service type</th><th>Geographic extent</th></tr>");
			if (records != null) {
				// Incremented before any skip, so it is the 1-based position in the input list,
				// not the count of emitted rows; with records A, B, C where B is skipped, C still
				// gets "toMapDialog3" and bookmark id "3".
				int elCount = 0;
				for (final MDMetadata el : records) {
					elCount += 1;
					boolean isWMS = false;
					String uuid = "";
					if (el.getFileIdentifier() != null) {
						uuid = el.getFileIdentifier().getCharacterString();
					}

					// Scope codes are joined with ", " and deduplicated by substring test, so a
					// code already contained in the joined text is dropped; e.g. with dataTypes
					// "dataset" a second "dataset" is skipped. Codes rejected by
					// UITools.dataTypeIsValid are left out.
					String dataTypes = "";
					if (el.getHierarchyLevels() != null) {
						for (HierarchyLevel level : el.getHierarchyLevels()) {
							if (level.getScopeCode() != null) {
								final String type = level.getScopeCode().getCodeListValue();
								if (dataTypes.contains(type)) {
									continue;
								} else if (!UITools.dataTypeIsValid(type)) {
									continue;
								}
								if (dataTypes.length() > 0) {
									dataTypes += ", ";
								}
								dataTypes += type;
							}
						}
					}

					//a record without data or service identification has nothing to show
					if (el.getIdentificationInfo() == null) {
						continue;
					}
					// Both are read here and used separately later: extents come from the data
					// identification first, service types only when there is no data
					// identification.
					MD_DataIdentification dataIdentification = el.getIdentificationInfo().getDataIdentification();
					SV_ServiceIdentification serviceIdentification = el.getIdentificationInfo().getServiceIdentification();

					// getRecordIdentification dereferences getIdentificationInfo without a check,
					// which is why the null test above must come first; it returns null when
					// neither identification is set.
					BasicIdentification basicIdentification = getRecordIdentification(el);
					if (basicIdentification == null) {
						continue;
					}

					String creationDate = "";
					String publicationDate = "";
					String revisionDate = "";
					String title = "";
					Citation citation = basicIdentification.getCitation();
					if (citation != null) {
						CI_Citation ci_citation = citation.getCitation();
						if (ci_citation != null) {
							// The title is taken only when a CI_Citation is present; otherwise it
							// stays "" and the row shows an empty title.
							title = getRecordTitle(basicIdentification);
							List<Date> datesList = ci_citation.getDates();
							if (datesList != null) {
								for (Date date : datesList) {
									CI_Date ci_date = date.getDate();
									if (ci_date != null) {
										if (ci_date.getDateType() != null) {
											if (ci_date.getDateType().getDateTypeCode() != null) {
												final String code = ci_date.getDateType().getDateTypeCode().getCodeListValue();
												if (code != null) {
													// A plain date is preferred over a dateTime when
													// both are set.
													if (ci_date.getDate() != null && (ci_date.getDate().getDate() != null || date.getDate().getDate().getDateTime() != null)) {
														String d = "";
														if (ci_date.getDate().getDate() != null) {
															d = ci_date.getDate().getDate();
														} else if (ci_date.getDate().getDateTime() != null) {
															d = ci_date.getDate().getDateTime();
														}
														// Only the three codes creation, publication and
														// revision are kept; a later entry with the same
														// code overwrites an earlier one. Each text ends in
														// a newline so the three can be concatenated into
														// one popup text below.
														if (code.equals("creation")) {
															creationDate = "Metadata created: " + d + "\n";
														} else if (code.equals("publication")) {
															publicationDate = "Metadata published: " + d + "\n";
														} else if (code.equals("revision")) {
															revisionDate = "Metadata updated: " + d + "\n";
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}

					// The three lists are filled from every ResourceConstraints entry and handed
					// to UITools.getLegalConstraintsText, which turns them into the legal text and
					// also decides the open data flag.
					List<String> generalConstraints = new ArrayList<>();
					List<String> legalConstraints = new ArrayList<>();
					List<String> securityConstraints = new ArrayList<>();
					List<ResourceConstraints> constraints = basicIdentification.getResourceConstraints();
					if (constraints != null) {
						for (ResourceConstraints c : constraints) {

							if (c != null && c.getConstraints() != null && c.getConstraints().getUseLimitation() != null) {
								for (UseLimitation ul : c.getConstraints().getUseLimitation()) {
									generalConstraints.add(ul.getCharacterString());
								}
							}

							if (c != null && c.getLegalConstraints() != null) {
								if (c.getLegalConstraints().getUseLimitation() != null) {
									for (UseLimitation ul : c.getLegalConstraints().getUseLimitation()) {
										legalConstraints.add(ul.getCharacterString());
									}
								}
								if (c.getLegalConstraints().getAccessConstraints() != null) {
									for (AccessConstraints ac : c.getLegalConstraints().getAccessConstraints()) {
										// The "otherRestrictions" code itself is not added; the
										// free text from the other constraints entries is added
										// separately just below.
										if (ac.getRestrictionCode().getCodeListValue() != null && !ac.getRestrictionCode().getCodeListValue().equals("otherRestrictions")) {
											legalConstraints.add(ac.getRestrictionCode().getCodeListValue());
										}
									}
								}
								if (c.getLegalConstraints().getUseConstraints() != null) {
									for (UseConstraints uc : c.getLegalConstraints().getUseConstraints()) {
										if (uc.getRestrictionCode().getCodeListValue() != null && !uc.getRestrictionCode().getCodeListValue().equals("otherRestrictions")) {
											legalConstraints.add(uc.getRestrictionCode().getCodeListValue());
										}
									}
								}
								if (c.getLegalConstraints().getOtherConstraints() != null) {
									for (OtherConstraints oc : c.getLegalConstraints().getOtherConstraints()) {
										legalConstraints.add(oc.getCharacterString());
									}
								}
							}

							// Security constraints
							if (c != null && c.getSecurityConstraints() != null) {
								if (c.getSecurityConstraints().getUseLimitation() != null) {
									for (UseLimitation ul : c.getSecurityConstraints().getUseLimitation()) {
										securityConstraints.add(ul.getCharacterString());
									}
								}
								if (c.getSecurityConstraints().getClassification() != null && c.getSecurityConstraints().getClassification().getClassificationCode() != null) {
									securityConstraints.add(c.getSecurityConstraints().getClassification().getClassificationCode().getCodeListValue());
								}
							}
						}
					}

					String description = "";
					if (basicIdentification.getDescription() != null) {
						description = basicIdentification.getDescription().getCharacterString();
					}

					// Metadata contacts come first, then the identification's points of contact;
					// the same party can appear twice.
					List<CI_ResponsibleParty> responsibles = new ArrayList<>();
					List<Contact> contacts = el.getContacts();
					if (contacts != null) {
						for (Contact contact : contacts) {
							if (contact != null && contact.getResponsibleParty() != null) {
								responsibles.add(contact.getResponsibleParty());
							}
						}
					}
					List<PointOfContact> pointOfContacts = basicIdentification.getPointsOfContact();
					if (pointOfContacts != null) {
						for (PointOfContact rp : pointOfContacts) {
							if (rp != null && rp.getResponsibleParty() != null) {
								responsibles.add(rp.getResponsibleParty());
							}
						}
					}

					String serviceTypes = "";
					String bboxWKT = null;
					// A record with both identifications gets its extents from the data
					// identification only and no service types, because the service branch is an
					// else.
					if (dataIdentification != null) {
						List<String> bboxList = new ArrayList<String>();
						if (dataIdentification.getExtents() != null) {
							for (Extent extent : dataIdentification.getExtents()) {
								UITools.addBBOX(extent.getExtent(), bboxList);
							}

							try {
								// UITools.addBBOX fills bboxList with strings that are parsed
								// using "|" as separator in X_Y axis order and merged into one WKT
								// multipolygon. If parsing fails the trace is printed and bboxWKT
								// stays null, which yields the "No BBOX specified" cell.
								final BBox[] bboxArray = BBoxTools.toBBoxArray(bboxList, "|", BBoxTools.AxisOrder.X_Y);
								bboxWKT = BBoxTools.bboxArrayToWKTMultipolygon(bboxArray);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					} else if (serviceIdentification != null) {
						List<String> bboxList = new ArrayList<String>();
						if (serviceIdentification.getExtents() != null) {
							for (de.telderel.commons.dto.xml.srv.Extent extent : serviceIdentification.getExtents()) {
								UITools.addBBOX(extent.getExtent(), bboxList);
							}

							try {
								final BBox[] bboxArray = BBoxTools.toBBoxArray(bboxList, "|", BBoxTools.AxisOrder.X_Y);
								bboxWKT = BBoxTools.bboxArrayToWKTMultipolygon(bboxArray);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						if (serviceIdentification.getServiceTypes() != null) {
							for (ServiceType serviceType : serviceIdentification.getServiceTypes()) {
								// Service type local names are joined like the scope codes but
								// without the duplicate check.
								final String type = serviceType.getLocalName();
								if (!UITools.dataTypeIsValid(type)) {
									continue;
								}
								if (serviceTypes.length() > 0) {
									serviceTypes += ", ";
								}
								serviceTypes += type;
							}
							// HACK: Test if identifier is a WMS
							if (serviceTypes.toLowerCase().contains("wms") || serviceTypes.toLowerCase().contains("view") || serviceTypes.toLowerCase().contains("ogc:view")) {
								isWMS = true;
							}
						}
					}

					List<String> relevantLinks = new ArrayList<>();
					String distributionFormats = "";
					if (el.getDistributionInfo() != null) {
						// Links come from all transfer options and are filtered by
						// UITools.getRelevantLinks; when the service types did not mark a WMS, the
						// links are used to guess it.
						relevantLinks = UITools.getRelevantLinks(getOnlineLinks(el));
						// HACK: Test if identifier is a WMS
						if (!isWMS) {
							isWMS = UITools.guessWmsServiceType(relevantLinks);
						}
						MD_Distribution distribution = el.getDistributionInfo().getDistribution();
						if (distribution != null) {
							if (distribution.getDistributionFormats() != null) {
								for (DistributionFormat format : distribution.getDistributionFormats()) {
									if (format != null) {
										if (format.getFormat() != null && format.getFormat().getName() != null && format.getFormat().getName().getCharacterString() != null) {
											final String formatName = format.getFormat().getName().getCharacterString();
											// Format names are deduplicated by the same substring
											// test as the scope codes.
											if (distributionFormats.contains(formatName)) {
												continue;
											} else if (!UITools.dataTypeIsValid(formatName)) {
												continue;
											}
											if (distributionFormats.length() > 0) {
												distributionFormats += ", ";
											}
											distributionFormats += formatName;
										}
									}
								}
							}
						}
					}
					// HTML text is used for the popup; the same helper is called again with false
					// in the row below only to check whether any constraint text exists.
					final boolean textAsHTML = true;
					String accessConstraints = UITools.getLegalConstraintsText(generalConstraints, legalConstraints, securityConstraints, textAsHTML);
					// The open data flag changes how provider details, links and the legal text
					// are shown in their popups.
					final boolean isOpenData = UITools.isOpenData(accessConstraints);

					String descIcon = UITools.getIconPopup(description, IconType.DESC);
					String dates = creationDate + publicationDate + revisionDate;
					String dateIcon = UITools.getIconPopup(dates, IconType.TIMESTAMP);
					String popupContentProvider = UITools.getResponsibleDetails(responsibles, isOpenData, true, true);
					String popupTitleProvider = UITools.getResponsibleDetails(responsibles, isOpenData, true, false);
					String providerIcon = UITools.getIconPopup(popupContentProvider, popupTitleProvider, IconType.USER);
					String legalIcon = UITools.getIconPopup(UITools.obfuscateLegalConstraintsText(accessConstraints, isOpenData, true, textAsHTML), IconType.LEGAL);
					String popupContent = UITools.getRelevantLinks(relevantLinks, isOpenData, true, true, false);
					String popupTitle = UITools.getRelevantLinks(relevantLinks, isOpenData, true, false, true);
					String urlIcon = UITools.getIconPopup(popupContent, popupTitle, IconType.LINK);
					String responsible = UITools.getResponsibleParty(responsibles);
					// The link count is passed for the map dialog, and a null responsible becomes
					// "".
					String urlToMapIcon = UITools.getIconAddToMap(uuid, title, relevantLinks == null ? 0 : relevantLinks.size(), "toMapDialog" + elCount, IconType.MAP, responsible == null ? "" : responsible);
					String bookmarkIcon = UITools.getIconBookmark(uuid, "" + elCount, bookmarkedUUIDs, isLoggedIn);

					b.append("<tr>");
					// Each icon is preceded by four non-breaking spaces and shown only when it has
					// content; the provider icon is left out only when responsible is exactly "".
					// The map icon needs the WMS flag and at least one relevant link, while the
					// bookmark icon is always shown. The title is already escaped by
					// getRecordTitle.
					b.append("<td>" + title + "<br/>" + (description != null && !description.equals("") ? "&nbsp;&nbsp;&nbsp;&nbsp;" + descIcon : "") + (dates.equals("") ? "" : ("&nbsp;&nbsp;&nbsp;&nbsp;" + dateIcon)) + (responsible != null && responsible.equals("") ? "" : ("&nbsp;&nbsp;&nbsp;&nbsp;" + providerIcon)) + (UITools.getLegalConstraintsText(generalConstraints, legalConstraints, securityConstraints, false).equals("") ? "" : ("&nbsp;&nbsp;&nbsp;&nbsp;" + legalIcon)) + (relevantLinks != null && !relevantLinks.isEmpty() ? "&nbsp;&nbsp;&nbsp;&nbsp;" + urlIcon : "") + (uuid != null && isWMS && relevantLinks != null && !relevantLinks.isEmpty() && urlToMapIcon != null ? "&nbsp;&nbsp;&nbsp;&nbsp;" + urlToMapIcon : "") + "&nbsp;&nbsp;&nbsp;&nbsp;" + bookmarkIcon + "</td>");
					b.append("<td>");
					// Types, formats and service types are escaped here because they come straight
					// from the record.
					if (dataTypes != null && !dataTypes.equals("")) {
						b.append("<br>" + UITools.escapeUserHTML(dataTypes, false));
					}
					if (distributionFormats != null && !distributionFormats.equals("")) {
						b.append("<br>" + UITools.escapeUserHTML(distributionFormats, false));
					}
					if (serviceTypes != null && !serviceTypes.equals("")) {
						b.append("<br>" + UITools.escapeUserHTML(serviceTypes, false));
					}
					b.append("</td>");

					// The thumbnail service draws the geometry given in EPSG:4326 on a EPSG:3857
					// map 150 pixels wide; the WKT goes directly into the geom parameter.
					String thumbsUrl = "/geometa-ui-server/services/getThumbnailMap";
					final String bboxImageWidth = "150";
					System.out.println("BBOXWKT: " + bboxWKT);
					if (bboxWKT != null) {
						b.append("<td align=\"center\"><img align=\"center\" src=\"" + thumbsUrl + "?mapsrs=EPSG:3857&width=" + bboxImageWidth + "&background=omniscale&geomsrs=EPSG:4326&geom=" + bboxWKT + "\"></td>");
					} else {
						b.append("<td><img alt=\"No BBOX specified\"></td>");
					}
					b.append("</tr>");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rows built before the failure are dropped so that only the error message is
			// returned.
			b = new StringBuilder();
			b.append("<p class=\"error\">An unknown error occurred during search process. Please try a different search term.</p>");
		}
		return b.toString();
	}

	/**
	 * @param identification
	 * @return The record title or null.
	 */
	private static String getRecordTitle(BasicIdentification identification) {
		// Returns null only when the identification, its citation or the inner CI_Citation is
		// missing; otherwise the result is HTML-escaped and may be "".
		String title = null;
		if (!DTOTools.isNull(identification) && !DTOTools.isNull(identification.getCitation()) && !DTOTools.isNull(identification.getCitation().getCitation())) {
			CI_Citation citation = identification.getCitation().getCitation();

			// Get title.
			Title dTitle = citation.getTitle();
			title = (dTitle != null) ? dTitle.getCharacterString() : "";

			// If no title, check if there is an alternate title.
			AlternateTitle aTitle = citation.getAlternateTitle();
			String alternateTitle = (aTitle != null) ? aTitle.getCharacterString() : "";

			// The alternate title is used only when the main title is empty; e.g. title "" and
			// alternate "Roads" gives "Roads", while a non-empty main title always wins.
			if ((title.length() == 0) && (alternateTitle.length() > 0)) {
				title = alternateTitle;
			}

			title = UITools.escapeUserHTML(title, false);
		}

		return title;
	}

	/**
	 * @param cswRecord
	 * @return The identification (data or service) instance of 'cswRecord'.
	 */
	private static BasicIdentification getRecordIdentification(MDMetadata cswRecord) {
		// Requires getIdentificationInfo to be non-null; getRecordsHTML checks this before
		// calling.
		MD_DataIdentification dataIdentification = cswRecord.getIdentificationInfo().getDataIdentification();
		SV_ServiceIdentification serviceIdentification = cswRecord.getIdentificationInfo().getServiceIdentification();

		// A service identification takes precedence, so when both are set the service one is
		// returned; when neither is set the result is null.
		BasicIdentification identification = dataIdentification;
		if (serviceIdentification != null) {
			identification = serviceIdentification;
		}

		return identification;
	}

	/**
	 * @param record
	 * @return A list of all the online links of the given record.
	 */
	private static List<String> getOnlineLinks(MDMetadata record) {
		// Never returns null; a record without distribution info or transfer options yields an
		// empty list.
		List<String> links = new ArrayList<>();

		DistributionInfo distributionInfo = record.getDistributionInfo();

		if (distributionInfo != null) {
			MD_Distribution distribution = distributionInfo.getDistribution();

			if ((distribution != null) && (distribution.getTransferOptions() != null)) {
				for (TransferOptions options : distribution.getTransferOptions()) {
					if (options == null) {
						continue;
					}

					MD_DigitalTransferOptions dto = options.getDigitalTransferOptions();
					if ((dto != null) && (dto.getOnline() != null)) {
						// URLs are collected in document order across all transfer options,
						// skipping entries without an online resource or linkage, with no
						// deduplication.
						for (Online online : dto.getOnline()) {
							if ((online.getOnlineResource() != null) && (online.getOnlineResource().getLinkage() != null)) {
								links.add(online.getOnlineResource().getLinkage().getUrl());
							}
						}
					}
				}
			}
		}

		return links;
	}

}
