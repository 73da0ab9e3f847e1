package de.telderel.commons.dto;

/**
 * A bounding box given by its minimum and maximum x (longitude) and y (latitude).
 */
public class BBox {

	public double XMin;
	public double YMin;
	public double XMax;
	public double YMax;

	public BBox(double xMin, double yMin, double xMax, double yMax) {
		XMin = xMin;
		YMin = yMin;
		XMax = xMax;
		YMax = yMax;
	}

	public double getXMin() {
		return XMin;
	}

	public void setXMin(double xMin) {
		XMin = xMin;
	}

	public double getYMin() {
		return YMin;
	}

	public void setYMin(double yMin) {
		YMin = yMin;
	}

	public double getXMax() {
		return XMax;
	}

	public void setXMax(double xMax) {
		XMax = xMax;
	}

	public double getYMax() {
		return YMax;
	}

	public void setYMax(double yMax) {
		YMax = yMax;
	}

}
