/*
 * Orders map entries by the natural String order of their keys, for MapSignatureBuilder's sort.
 * Arguments that are not entries fail the cast, and a null key throws.
 */
package com.tordetix.nsdk.tool;

import java.util.Comparator;
import java.util.Map;

final class ObjectEntryComparator implements Comparator {
    ObjectEntryComparator() {
    }

    public int compareByKey(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
        return o1.getKey().toString().compareTo(o2.getKey());
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareByKey((Map.Entry)first, (Map.Entry)second);
    }
}
