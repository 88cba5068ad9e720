/*
 * Opens an HTTP GET with 10-second connect and read timeouts and returns the response body only
 * for status 200. The caller owns the stream and must close it, as ConfigStore.readString does.
 */
package com.welvaren.base.plugin.base.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a url's body for reading; null when it can't be fetched.
 */
public class UrlStreamDownloader {
    public UrlStreamDownloader() {
    }

    public InputStream openStream(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 gives null. A malformed url or a network error also ends
            // in the catch as null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            return connection.getInputStream();
        } catch (Exception e) {
            return null;
        }
    }
}
