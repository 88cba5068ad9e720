/*
 * Outcome of one request, held in public fields plus an extra-data map for anything else.
 */
package com.lanvelor.common.bgp2.flow;

import java.util.HashMap;
import java.util.Map;

/**
 * state：1成功，-1失败（可换线路），-2失败（不再重试）
 */
public class BgpResponse {
    public int state;
    public int httpCode;
    public String rawUrl;
    public String requestUrl;
    public String msg;
    public String errCode;
    public Exception exception;
    public String data;
    /**
     * Extra values keyed by name; getExtData returns null for unknown keys.
     */
    private Map<String, Object> extData = new HashMap<>();

    public void setExtData(String key, Object value) {
        extData.put(key, value);
    }

    public Object getExtData(String key) {
        return extData.get(key);
    }
}
