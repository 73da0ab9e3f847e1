/*
 * Orders categories case-insensitively by label, or by name when the label is null, with null
 * entries placed first; UIStatistics uses it to sort the category list before rendering.
 */
package de.telderel.geometa.ui.server.search;

import de.telderel.commons.dto.json.CswCategory;

import java.util.Comparator;

public class CategoriesComparator implements Comparator<CswCategory> {
    @Override
    public int compare(CswCategory o1, CswCategory o2) {
            // compare by label, falling back to name
    		if (o1 == null) return -1;
    		if (o2 == null) return 1;
    		// Only a null label falls back to the name; an empty label is compared as it is.
    		String label1 = o1.getLabel() != null ? o1.getLabel() : o1.getName();
    		String label2 = o2.getLabel() != null ? o2.getLabel() : o2.getName();
            return label1.compareToIgnoreCase(label2);
    }

}
