/*
 * Read-only model of the init reply. It has no setters and no constructor that takes values, so
 * every field stays 0 or null unless it is filled from outside. toString prints all fields,
 * including the nested data.
 */
package com.yh.crashsdk.bean;

/**
 * Server reply to init: code 0 means accepted; data carries the error de-duplication cycle in
 * seconds and the domain later uploads go to.
 */
public class InitUrlBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "InitUrlBean{code=" + code + ", message='" + message + "', data=" + data + "}";
    }

    public static class DataBean {
        /**
         * Kept as text, so the cycle must be parsed to a number before use.
         */
        private String errorLogCycle;
        private String domainName;

        public String getErrorLogCycle() {
            return errorLogCycle;
        }

        public String getDomainName() {
            return domainName;
        }

        @Override
        public String toString() {
            return "DataBean{errorLogCycle='" + errorLogCycle + "', domainName='" + domainName + "'}";
        }
    }
}
