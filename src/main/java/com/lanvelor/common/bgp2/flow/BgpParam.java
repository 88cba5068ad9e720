/*
 * Mutable request settings: a url plus keyed objects, with chainable setters that return the same
 * instance.
 */
package com.lanvelor.common.bgp2.flow;

import java.util.HashMap;
import java.util.Map;

public class BgpParam {
    private String url;
    private Map<String, Object> objs = new HashMap<>();

    public BgpParam setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BgpParam setParamObj(String key, Object value) {
        objs.put(key, value);
        return this;
    }

    public Object getParamObj(String key) {
        // Null for keys never set.
        return objs.get(key);
    }
}
