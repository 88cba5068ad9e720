package com.tordetix.nsdk.tool;

import java.util.Comparator;
import java.util.Map;

/**
 * Compares map entries by the natural String order of their keys, used to sort parameters in
 * SignParamBuilder. Arguments that are not entries fail the cast.
 */
final class StringEntryComparator implements Comparator {
    StringEntryComparator() {
    }

    public int compareByKey(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
        return o1.getKey().compareTo(o2.getKey());
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareByKey((Map.Entry)first, (Map.Entry)second);
    }
}
