/*
 * Sorts a list in place by each element's sortName, compared with a Collator for the Chinese
 * locale rather than by raw character codes.
 */
package com.ralnoren.weather.util;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SortUtil {

    public static void sortByName(List<? extends Sortable> sortList) {
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(sortList, new Comparator<Sortable>() {
            @Override
            public int compare(Sortable sortable, Sortable other) {
                return collator.compare(sortable.sortName(), other.sortName());
            }
        });
    }

    public interface Sortable {

        String sortName();

    }
}
