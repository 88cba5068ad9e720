/*
 * Tracks in-flight work for request managers: pending requests are cached by tag or by the
 * request's hash code, and downloads are guarded by URL so one URL is fetched by only one task at
 * a time. A download caller runs tryStartDownload, which also records the resume offset from any
 * partial file on disk, and must call finishDownload when done so the URL can be fetched again.
 * Both maps are created lazily as ConcurrentHashMap instances on first add.
 */
package com.welvaren.utils.http.core;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.file.FileExistenceChecker;
import com.welvaren.utils.common.browser.BrowserUtils;
import com.welvaren.utils.http.core.bean.DownloadFile;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.utils.HttpLog;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseRequestManager implements RequestManager {
    /**
     * Set by logRequest to the time the request was logged, in milliseconds.
     */
    protected long startTime;

    /**
     * 请求缓存；
     * String为任务的的tag，Object为任务的实体
     */
    protected Map<String, Object> pendingRequests;

    /**
     * Used as a set of URLs currently downloading; key and value are the same URL.
     */
    protected Map<String, String> downloadingUrls;

    protected void logRequest(HttpInfo httpInfo) {
        startTime = System.currentTimeMillis();
        HttpLog.info("request way " + httpInfo.getMethod().value() + ",url:" + httpInfo.getReqUrl());
        if (httpInfo.getMethod().value().equalsIgnoreCase("POST")) {
            StringBuilder builder = new StringBuilder();
            // Each POST parameter is appended as key=value&, so a trailing & is left; e.g. a=1 and
            // b=2 log as a=1&b=2&.
            for (Map.Entry<String, String> item : httpInfo.getParam().toMap().entrySet()) {
                builder.append(item.getKey()).append("=").append(item.getValue()).append("&");
            }
            HttpLog.info("request params: " + builder);
        }
    }

    /**
     * 移除请求
     */
    protected void removeRequest(String tag, Object request) {
        if (request == null) {
            // tag不能为空
            if (!Ut.isStringEmpty(tag)
                    && pendingRequests != null
                    && pendingRequests.containsKey(tag)) {
                pendingRequests.remove(tag);
            }
        } else {
            // Untagged requests are stored under their hash code as a string, so removal tries
            // that key as well as the tag.
            String key = request.hashCode() + "";

            if (pendingRequests != null
                    && pendingRequests.containsKey(key)) {
                pendingRequests.remove(key);
            }

            // tag不能为空
            if (!Ut.isStringEmpty(tag)
                    && pendingRequests != null
                    && pendingRequests.containsKey(tag)) {
                pendingRequests.remove(tag);
            }
        }
    }

    /**
     * 缓存请求
     */
    protected void addRequest(String tag, Object request) {
        if (pendingRequests == null) {
            pendingRequests = new ConcurrentHashMap<String, Object>();
        }
        String key = request.hashCode() + "";
        // A tagged request is rejected if either its tag or its hash key is already cached, but it
        // is stored only under the tag.
        if (!Ut.isStringEmpty(tag)) {
            if (!pendingRequests.containsKey(tag)
                    && !pendingRequests.containsKey(key)) {
                HttpLog.info("添加请求到请求队列,tag:" + tag);
                pendingRequests.put(tag, request);
            } else {
                HttpLog.info("已经存在该请求 :" + tag);
            }
        } else if (!pendingRequests.containsKey(key)) {
            pendingRequests.put(key, request);
        }
    }

    /**
     * 开始执行文件下载前，将下载任务加入到缓存中；
     *
     * @param task 下载文件任务
     * @return true，在该缓存中，则继续执行下载任务，false不继续下载
     */
    protected boolean tryStartDownload(DownloadFile task) {
        if (task != null) {
            String url = task.getUrl();
            // 检测断点文件
            long length = getDownloadedLength(task);
            task.setLength(length);

            if (downloadingUrls == null) {
                downloadingUrls = new ConcurrentHashMap<String, String>();
            }
            if (downloadingUrls.containsKey(url)) {
                HttpLog.error("任务已经在下载中:" + task.getFileName() + ",url:" + url);
                return false;
            } else {
                downloadingUrls.put(url, url);
                return true;
            }
        }
        return false;
    }

    /**
     * 文件下载结束，移除下载缓存；
     */
    public void finishDownload(String url) {
        // Without this call the URL stays in the map and every later tryStartDownload for it
        // returns false.
        if (downloadingUrls != null
                && !Ut.isStringEmpty(url)) {
            downloadingUrls.remove(url);
        }
    }

    private long getDownloadedLength(DownloadFile task) {
        String savePath = task.getSavePath();
        String fileName = task.getFileName();
        String filePath = task.getUrl();

        // 没有文件名时从url中取
        if (Ut.isStringEmpty(fileName)) {
            fileName = BrowserUtils.getFileName(filePath);
        }
        FileExistenceChecker.check(savePath);
        File file = new File(savePath, fileName);
        // A missing path or a directory counts as nothing downloaded; otherwise the existing file
        // size is the offset to resume from.
        if (!file.exists()) {
            return 0;
        }
        if (!file.isFile()) {
            return 0;
        }
        long length = file.length();
        HttpLog.info("断点文件下载，节点[" + length + "]");
        return length;
    }
}
