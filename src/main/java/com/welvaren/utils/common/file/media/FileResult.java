/*
 * Immutable pair of a Uri and a path that describe a created file; only this package can construct
 * it.
 */
package com.welvaren.utils.common.file.media;

import android.net.Uri;

public class FileResult {
    private final Uri uri;
    private final String path;

    FileResult(Uri uri, String path) {
        this.uri = uri;
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }
}
