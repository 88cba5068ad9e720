/*
 * Contract for the HTTP engine: initialized with a Context, it builds and runs requests described
 * by HttpInfo, optionally driving a DownloadFile task, returns HttpResponse results, takes error
 * notices for an UploadRequest and cancels requests by tag or request object.
 */
package com.welvaren.utils.http.core;

import android.content.Context;

import com.welvaren.utils.http.core.bean.DownloadFile;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.bean.UploadRequest;

public interface RequestManager {

    /**
     * 全局初始化；
     */
    void init(Context context);

    /**
     * 创建一个HTTP请求任务；
     *
     * @param httpInfo 请求信息
     */
    HttpResponse createTask(HttpInfo httpInfo);

    /**
     * 执行HTTP请求并处理结果
     *
     * @param httpInfo 请求信息
     * @param task     文件下载任务
     */
    void enqueue(HttpInfo httpInfo, DownloadFile task);

    void notifyError(HttpInfo info, UploadRequest request);

    boolean cancelRequest(String tag, Object req);

    HttpResponse getResult(HttpInfo httpInfo);
}
