/*
 * Result of an IRequest call: a request state plus keyed objects, assembled through Builder in the
 * same way as RequestParams.
 */
package com.lanvelor.common.bgp;

import java.util.HashMap;
import java.util.Map;

public class ResponseParams {

    public enum ReqState {
        STATE_FINISH, STATE_FAIL, STATE_CANCEL, STATE_FAIL_DONT_TRY_RESERVE
    }

    private ReqState reqState;
    private Map<String, Object> objs;

    ResponseParams(Builder builder) {
        // Stays null when the builder's state was never set.
        this.reqState = builder.state;
        // The map is shared with the builder, not copied, so later paramObj calls on that builder
        // show through here.
        this.objs = builder.objs;
    }

    public ReqState getReqState() {
        return reqState;
    }

    public Object getObj(String key) {
        // Null for a key never set or set to null.
        return objs.get(key);
    }

    public static class Builder {
        private ReqState state;
        private Map<String, Object> objs = new HashMap<>();

        public Builder state(ReqState state) {
            this.state = state;
            return this;
        }

        public Builder paramObj(String key, Object value) {
            objs.put(key, value);
            return this;
        }

        public ResponseParams build() {
            return new ResponseParams(this);
        }
    }
}
