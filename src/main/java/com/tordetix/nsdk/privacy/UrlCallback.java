/*
 * Single-method callback that hands a URL string to whatever implements it.
 */
package com.tordetix.nsdk.privacy;

public interface UrlCallback {
    void onResult(String url);
}
