/*
 * Request data assembled through Builder, which collects a url and keyed objects until build
 * creates the instance.
 */
package com.lanvelor.common.bgp;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private String url;
    private Map<String, Object> objs;

    RequestParams(Builder builder) {
        this.url = builder.url;
        // The builder's map is shared, not copied, so paramObj calls on the same Builder after
        // build also change this instance's values.
        this.objs = builder.objs;
    }

    public String getUrl() {
        return url;
    }

    public Object getObj(String key) {
        // Null for a key never set or set to null.
        return objs.get(key);
    }

    public static class Builder {
        private String url;
        private Map<String, Object> objs = new HashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder paramObj(String key, Object value) {
            objs.put(key, value);
            return this;
        }

        public RequestParams build() {
            return new RequestParams(this);
        }
    }
}
