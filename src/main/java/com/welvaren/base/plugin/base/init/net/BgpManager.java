/*
 * Passes every url through unchanged, so callers get back exactly the url they passed in.
 */
package com.welvaren.base.plugin.base.init.net;

/**
 * Route selection of SDK urls. With one route configured (SiteConfig's sites), a url stays as
 * it is.
 */
public class BgpManager {
    public static String transformBgpUrl(String url) {
        return url;
    }
}
