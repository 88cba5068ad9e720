/*
 * HTTP verbs for report requests, each carrying its wire name such as "GET".
 */
package com.welvaren.utils.net.http.core;

public enum HttpMethod {
    GET("GET"), POST("POST");

    private final String name;

    HttpMethod(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
