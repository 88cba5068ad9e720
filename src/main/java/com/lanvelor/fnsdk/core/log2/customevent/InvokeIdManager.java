/*
 * Process-wide counter for each function name, kept in memory and never reset.
 */
package com.lanvelor.fnsdk.core.log2.customevent;

import java.util.HashMap;
import java.util.Map;

/** Numbers the calls of each function name, so each report says which call it belongs to. */
public class InvokeIdManager {
    private static final InvokeIdManager INSTANCE = new InvokeIdManager();
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    public static InvokeIdManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getInvokeId(String funcName) {
        Integer n = counts.get(funcName);
        // The first call for a name gives "1" and the next gives "2"; other names count
        // separately. synchronized keeps concurrent calls from getting the same number.
        n = n == null ? 1 : n + 1;
        counts.put(funcName, n);
        return String.valueOf(n);
    }
}
