/*
 * Lists the eight icon kinds that the UI code can name.
 */
package de.telderel.geometa.ui.server;

public enum IconType {
	LINK, DESC, LEGAL, TIMESTAMP, MAP, USER, STAR, STAROUTLINE
}
