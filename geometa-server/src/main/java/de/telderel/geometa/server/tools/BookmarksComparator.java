/*
 * Orders bookmarks case-insensitively by title, using the URL when a title is null, and puts a
 * null first argument before the other.
 */
package de.telderel.geometa.server.tools;

import de.telderel.commons.dto.Bookmark;

import java.util.Comparator;

public class BookmarksComparator implements Comparator<Bookmark> {

    @Override
    public int compare(Bookmark b1, Bookmark b2) {
	if (b1 == null)
	    return -1;
	if (b2 == null)
	    return 1;
	String label1 = (b1.getTitle() != null) ? b1.getTitle() : b1.getUrl();
	String label2 = (b2.getTitle() != null) ? b2.getTitle() : b2.getUrl();
	// Ignoring case puts "apple" before "Banana", although uppercase "B" has a lower character
	// code than "a".
	return label1.compareToIgnoreCase(label2);

    }

}
