/*
 * Describes one file to fetch: its source URL, target directory and name, and the callback to
 * notify. Status starts as "INIT" and, with the byte length, can be updated while the transfer
 * runs; the file extension is taken from the name once, at construction.
 */
package com.welvaren.utils.http.core.bean;

import com.welvaren.utils.Ut;
import com.welvaren.utils.http.HttpCallback;

public class DownloadFile{
    private String url;
    private String savePath;
    private String fileName;
    private String status;
    private long length;
    private String mimeType;
    private HttpCallback callback;
    private String extension;

    public DownloadFile(String url, String path, String name, HttpCallback callback){
        status = "INIT";
        this.url = url;
        this.savePath = path;
        this.fileName = name;
        this.callback = callback;
        // Derived from the name given here; the file name has no setter, so the two cannot drift
        // apart.
        this.extension = Ut.getFileExtension(name);
    }

    public HttpCallback getCallback() {
        return callback;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMimeType() {
        return mimeType;
    }


}
