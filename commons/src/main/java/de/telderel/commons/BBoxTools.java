package de.telderel.commons;

import de.telderel.commons.dto.BBox;
import de.telderel.commons.dto.xml.ows.BoundingBox;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Conversions between bounding box strings, OWS bounding boxes, WKT and {@link BBox}.
 */
public class BBoxTools {

	/** Order of the coordinates in a source: X_Y is "x y" (lon lat), Y_X is "y x" (lat lon). */
	public enum AxisOrder {
		X_Y, Y_X
	}

	/**
	 * Reads a box from four values joined by the delimiter, e.g. "xmin,ymin,xmax,ymax" or "w|s|e|n".
	 *
	 * @return the box, or null for a null or empty string
	 */
	public static BBox toBBox(String bbox, String delimiter, AxisOrder order) {
		if (bbox == null || bbox.trim().isEmpty())
			return null;
		String[] v = bbox.trim().split("\\s*" + Pattern.quote(delimiter) + "\\s*");
		if (v.length != 4)
			throw new IllegalArgumentException("A bbox needs four values: " + bbox);
		return fromCorners(v[0] + " " + v[1], v[2] + " " + v[3], order);
	}

	/**
	 * Reads a box from the lower and upper corner of an OWS bounding box.
	 */
	public static BBox toBBox(BoundingBox bbox, AxisOrder order) {
		if (bbox == null || bbox.getLowerCorner() == null || bbox.getUpperCorner() == null)
			return null;
		return fromCorners(bbox.getLowerCorner(), bbox.getUpperCorner(), order);
	}

	/** Reads a box from two "a b" corners in the given axis order. */
	private static BBox fromCorners(String lower, String upper, AxisOrder order) {
		String[] l = lower.trim().split("\\s+");
		String[] u = upper.trim().split("\\s+");
		int x = order == AxisOrder.Y_X ? 1 : 0;
		return new BBox(Double.parseDouble(l[x]), Double.parseDouble(l[1 - x]), Double.parseDouble(u[x]),
				Double.parseDouble(u[1 - x]));
	}

	/**
	 * Reads each string of the list as a box; null and empty strings are left out.
	 */
	public static BBox[] toBBoxArray(List<String> bboxes, String delimiter, AxisOrder order) {
		List<BBox> list = new ArrayList<BBox>();
		if (bboxes != null)
			for (String s : bboxes) {
				BBox b = toBBox(s, delimiter, order);
				if (b != null)
					list.add(b);
			}
		return list.toArray(new BBox[0]);
	}

	/**
	 * Writes the box as WKT polygon, e.g. "POLYGON((0.0 1.0,2.0 1.0,2.0 3.0,0.0 3.0,0.0 1.0))".
	 */
	public static String bboxToWktPolygon(BBox bbox) {
		if (bbox == null)
			return null;
		return "POLYGON(" + ring(bbox) + ")";
	}

	/**
	 * Writes the boxes as one WKT multipolygon, or null if there are none.
	 */
	public static String bboxArrayToWKTMultipolygon(BBox[] bboxes) {
		StringBuilder b = new StringBuilder();
		if (bboxes != null)
			for (BBox bbox : bboxes) {
				if (bbox == null)
					continue;
				b.append(b.length() > 0 ? "," : "").append("(").append(ring(bbox)).append(")");
			}
		return b.length() == 0 ? null : "MULTIPOLYGON(" + b + ")";
	}

	private static String ring(BBox b) {
		return "(" + b.XMin + " " + b.YMin + "," + b.XMax + " " + b.YMin + "," + b.XMax + " " + b.YMax + "," + b.XMin + " "
				+ b.YMax + "," + b.XMin + " " + b.YMin + ")";
	}

	/**
	 * Returns the envelope of a WKT (multi)polygon in x y order.
	 *
	 * @return the box, or null for a null, empty or coordinate-less string
	 */
	public static BBox wktToBBox(String wkt) {
		if (wkt == null || wkt.indexOf('(') < 0)
			return null;
		BBox box = null;
		for (String point : wkt.substring(wkt.indexOf('(')).replaceAll("[()]", " ").split(",")) {
			String[] xy = point.trim().split("\\s+");
			if (xy.length < 2)
				continue;
			double x = Double.parseDouble(xy[0]), y = Double.parseDouble(xy[1]);
			if (box == null)
				box = new BBox(x, y, x, y);
			box.XMin = Math.min(box.XMin, x);
			box.YMin = Math.min(box.YMin, y);
			box.XMax = Math.max(box.XMax, x);
			box.YMax = Math.max(box.YMax, y);
		}
		return box;
	}

	/**
	 * Clamps a coordinate to the WGS84 box: "x" to [-180, 180], "y" to [-90, 90].
	 */
	public static double constrainToWGS84Box(double value, String axis) {
		double max = "y".equalsIgnoreCase(axis) ? 90 : 180;
		return Math.max(-max, Math.min(max, value));
	}

}
