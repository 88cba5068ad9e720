/*
 * Downloads images by URL into files under the app's files directory, each named by the URL's MD5,
 * and delivers them either to waiting ImageViews (displayImage) or to ImageCallback listeners
 * (loadBitmap). The first request for a URL puts a pending list into pendingViews or
 * pendingCallbacks and starts the download. Later requests for that URL join the list instead, but
 * the two maps are separate, so the view path and the callback path each run their own download.
 * When the HTTP helper reports back, validateDownload checks the status and the file's header
 * bytes and deletes a rejected file; the pending list is then removed in one step and its waiters
 * are served. getCachedBitmap reads the same file synchronously and never uses the network.
 */
package com.welvaren.base.plugin.base.pay.third.core.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.welvaren.base.plugin.base.init.resource.BaseResourceUtils;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.BusinessExecutor;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ================================================
 * 描  述：本地缓存
 * ================================================
 */

class ImageCache {
    /**
     * Result of loadBitmap. Every callback waiting on a URL gets exactly one of these calls, and
     * the URL's pending entry is cleared.
     */
    interface ImageCallback {
        /**
         * Gets the decoded bitmap, which is also put into the memory cache under the URL; this
         * class does not switch threads before calling it, so it runs on the caller's thread for a
         * file already on disk, or on the download callback's thread otherwise.
         */
        void onLoaded(Bitmap bitmap);
        /**
         * The message is either a fixed text built in this class or the HTTP helper's error
         * message.
         */
        void onError(String errorMsg);
    }
    // 正在等待加载的图片请求（防止重复加载）
    private HashMap<String, List<ImageView>> pendingViews = new HashMap<>();
    /**
     * Keyed by URL. A present key means a download is in flight. Later requests for the same URL
     * join the list instead of starting another download. Access to each map is synchronized on
     * the map itself.
     */
    private HashMap<String, List<ImageCallback>> pendingCallbacks = new HashMap<>();

    /**
     * Supplied through the constructor and shared with the caller; both loading paths put decoded
     * bitmaps here keyed by URL, but nothing in this class reads from it.
     */
    private final BitmapMemoryCache memoryCache;

    public ImageCache(BitmapMemoryCache memoryCache) {
        this.memoryCache = memoryCache;
    }

    /**
     * Removal happens in one locked step, so the entry is gone before any waiter is notified.
     * Returns null when no entry exists.
     */
    private List<ImageCallback> takeCallbacks(String url) {
        synchronized (pendingCallbacks) {
            return pendingCallbacks.remove(url);
        }
    }

    /**
     * Same as takeCallbacks, but for the ImageView waiters of displayImage.
     */
    private List<ImageView> takeViews(String url) {
        synchronized (pendingViews) {
            return pendingViews.remove(url);
        }
    }

    /**
     * 根据 HTTP 状态码返回对应的错误信息
     */
    private String httpErrorMessage(int httpStatus) {
        // Example: 403 and 404 get their own text, 503 gives "Download failed: 503 Server Error",
        // and any other non-success code such as 302 falls through to the generic message.
        if (httpStatus == 403) {
            return "Download failed: 403 Forbidden (may be hotlink protection)";
        } else if (httpStatus == 404) {
            return "Download failed: 404 Not Found";
        } else if (httpStatus >= 500) {
            return "Download failed: " + httpStatus + " Server Error";
        }
        return "Download failed, HTTP status code: " + httpStatus;
    }

    /**
     * 删除无效文件
     */
    private void deleteInvalidFile(String path) {
        // The outcome of the delete is only logged, never returned to the caller.
        File invalidFile = new File(path);
        if (invalidFile.exists()) {
            boolean deleted = invalidFile.delete();
            Ut.logBaseI("LocalCacheUtil", "【文件清理】删除无效文件：" + deleted);
        }
    }

    /**
     * 校验下载结果是否有效
     * @param response 下载返回结果（可能为 null，表示无法获取状态码）
     * @param path     下载文件保存路径
     * @return 有效返回 null，无效返回错误信息
     */
    private String validateDownload(HttpResponse response, String path) {
        // 1. 检查 HTTP 状态码（如果 response 不为空）
        if (response != null) {
            // With a null response this status block is skipped, and the verdict rests on the
            // header bytes alone.
            int httpStatus = response.getCode();
            Ut.logBaseI("LocalCacheUtil", "【状态码检查】HTTP 状态码：" + httpStatus);
            
            // The file at path is removed before returning, so a failed status never leaves a file
            // that a later cache lookup would pick up as the image.
            if (!response.isSuccess()) {
                Ut.logBaseE("LocalCacheUtil", "【状态码检查】下载失败，HTTP 状态码：" + httpStatus);
                deleteInvalidFile(path);
                return httpErrorMessage(httpStatus);
            }
            Ut.logBaseI("LocalCacheUtil", "【状态码检查】状态码正常");
        }
        
        // 2. 校验文件格式（无论 response 是否为 null，都要校验文件格式）
        if (!isImageFile(path)) {
            Ut.logBaseE("LocalCacheUtil", "【格式校验】文件不是有效的图片格式");
            deleteInvalidFile(path);
            return "Downloaded file is not a valid image format";
        }
        Ut.logBaseI("LocalCacheUtil", "【格式校验】文件格式验证通过");
        
        // Null means valid; both download callbacks treat any non-null string as the failure
        // message to pass on.
        return null;
    }

    /**
     * 校验文件是否为图片格式
     * 检查文件头部的魔数（Magic Number）来识别常见图片格式
     */
    private boolean isImageFile(String filePath) {
        // Files under 100 bytes are rejected before anything is read, so even a very small valid
        // image fails here.
        File file = new File(filePath);
        if (!file.exists() || file.length() < 100) {
            return false; // 文件不存在或太小
        }

        try {
            // 读取文件头部（最多读取12个字节用于识别格式）
            FileInputStream fis = new FileInputStream(file);
            // A single read call is made, so bytesRead can be below 12 even for a longer file. The
            // WEBP test needs all 12 bytes, while the other tests need at most 4.
            byte[] header = new byte[12];
            int bytesRead = fis.read(header);
            fis.close();

            if (bytesRead < 4) {
                return false;
            }

            // JPEG: FF D8 FF
            if (header[0] == (byte) 0xFF && header[1] == (byte) 0xD8 && header[2] == (byte) 0xFF) {
                Ut.logBaseI("LocalCacheUtil", "【格式校验】检测到 JPEG 格式");
                return true;
            }

            // PNG: 89 50 4E 47
            if (header[0] == (byte) 0x89 && header[1] == (byte) 0x50 &&
                header[2] == (byte) 0x4E && header[3] == (byte) 0x47) {
                Ut.logBaseI("LocalCacheUtil", "【格式校验】检测到 PNG 格式");
                return true;
            }

            // GIF: 47 49 46 38
            if (header[0] == (byte) 0x47 && header[1] == (byte) 0x49 &&
                header[2] == (byte) 0x46 && header[3] == (byte) 0x38) {
                Ut.logBaseI("LocalCacheUtil", "【格式校验】检测到 GIF 格式");
                return true;
            }

            // WEBP: RIFF ... WEBP (需要读取更多字节)
            if (bytesRead >= 12 &&
                header[0] == (byte) 0x52 && header[1] == (byte) 0x49 &&
                header[2] == (byte) 0x46 && header[3] == (byte) 0x46 &&
                header[8] == (byte) 0x57 && header[9] == (byte) 0x45 &&
                header[10] == (byte) 0x42 && header[11] == (byte) 0x50) {
                Ut.logBaseI("LocalCacheUtil", "【格式校验】检测到 WEBP 格式");
                return true;
            }

            // BMP: 42 4D
            if (header[0] == (byte) 0x42 && header[1] == (byte) 0x4D) {
                Ut.logBaseI("LocalCacheUtil", "【格式校验】检测到 BMP 格式");
                return true;
            }

            // 检查是否是文本格式（错误页面通常是 HTML 或 JSON）
            if (header[0] == (byte) '<' || header[0] == (byte) '{' || header[0] == (byte) '[') {
                StringBuilder hexStr = new StringBuilder();
                for (int i = 0; i < Math.min(bytesRead, 12); i++) {
                    hexStr.append(String.format("%02X ", header[i]));
                }
                Ut.logBaseE("LocalCacheUtil", "【格式校验】检测到文本格式（HTML/JSON），文件头：" + hexStr.toString());
            }

            return false;
        } catch (Exception e) {
            Ut.logBaseException("LocalCacheUtil", e);
            return false;
        }
    }

    /**
     * 加载图片到 ImageView 并缓存
     */
    public void displayImage(Context context, ImageView imageView, String url, Drawable defaultDrawable) {
        // This is the same directory and MD5 file name that loadBitmap and getCachedBitmap use, so
        // a file saved by either path is found by the others.
        final String saveDir = context.getFilesDir() + "/welvaren/cache/haiwai/";

        fetchIntoView(context, imageView, url, saveDir, Ut.md5(url), defaultDrawable);
    }

    /**
     * 从本地缓存获取 Bitmap（同步方法）
     * @param context 上下文
     * @param url 图片 URL
     * @return Bitmap 对象，如果缓存不存在则返回 null
     */
    public Bitmap getCachedBitmap(Context context, String url) {
        String saveDir = context.getFilesDir() + "/welvaren/cache/haiwai/";
        // No format check is done here. BitmapFactory.decodeFile returns null for a file it cannot
        // decode, so callers must handle null even when the file exists; decoding runs on the
        // calling thread.
        String filePath = saveDir + Ut.md5(url);
        
        // 检查文件是否存在
        File file = new File(filePath);
        if (file.exists()) {
            // 从本地文件解析 Bitmap
            return BitmapFactory.decodeFile(filePath);
        }
        return null;
    }

    /**
     * 加载图片到本地文件，不设置到 ImageView
     * @param context 上下文
     * @param url 图片 URL
     * @param callback 加载完成后的回调
     */
    public void loadBitmap(Context context, final String url, final ImageCallback callback) {
        // With a null callback the method just returns, because there is nothing to report to.
        if (context == null || Ut.isStringEmpty(url) || callback == null) {
            if (callback != null) {
                callback.onError("Parameters cannot be empty");
            }
            return;
        }

        final String saveDir = context.getFilesDir() + "/welvaren/cache/haiwai/";
        final String filePath = saveDir + Ut.md5(url);

        // 先检查缓存
        if (Ut.isFileExist(filePath)) {
            Bitmap cachedBitmap = BitmapFactory.decodeFile(filePath);
            if (cachedBitmap != null) {
                memoryCache.put(url, cachedBitmap);
                callback.onLoaded(cachedBitmap);
                return;
            }
        }

        // 防止重复加载
        synchronized (pendingCallbacks) {
        // The check and the insert happen under one lock, so two threads asking for the same URL
        // cannot both start a download. A callback instance already in the list is not added
        // again, so it is notified once.
        if (pendingCallbacks.containsKey(url)) {
            Ut.logBaseI("LocalCacheUtil", "存在重复url，加入回调列表");
            List<ImageCallback> pendingList = pendingCallbacks.get(url);
            if (pendingList != null && !pendingList.contains(callback)) {
                pendingList.add(callback);
            }
            return;
        } else {
            // Putting this list in the map marks the download as in flight. Each outcome below
            // removes it through takeCallbacks; an entry left behind would make later requests for
            // this URL wait with no download running.
            List<ImageCallback> dataList = new ArrayList<>();
            dataList.add(callback);
            pendingCallbacks.put(url, dataList);
        }
        }
        Ut.logBaseI("LocalCacheUtil", "图片保存路径：" + filePath);
        // The saved name must match filePath, because validation and decoding both read from
        // filePath rather than from the response.
        HttpInfo downloadHttpInfo = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .useBgp(false)
                .addDownLoadFile(url, saveDir, Ut.md5(url), new HttpCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        Ut.logBaseI("LocalCacheUtil", "图片下载回调 - 路径：" + filePath);
                        
                        // 校验下载结果是否有效（内部会处理无效文件的删除）
                        String errorMessage = validateDownload(response, filePath);
                        if (errorMessage != null) {
                            // 下载失败或文件无效，触发错误回调
                            List<ImageCallback> pendingList = takeCallbacks(url);
                            if (pendingList != null && !pendingList.isEmpty()) {
                                for (ImageCallback pendingCallback : pendingList) {
                                    if (pendingCallback != null) {
                                        pendingCallback.onError(errorMessage);
                                    }
                                }
                            }
                            return;
                        }
                        
                        // After this removal, a new loadBitmap for the URL finds the file on disk
                        // and decodes it itself instead of joining a list that has already been
                        // served.
                        List<ImageCallback> pendingList = takeCallbacks(url);
                        if (pendingList != null && !pendingList.isEmpty()) {
                            // The bitmap is decoded once, and the same instance goes to every
                            // waiter and to the memory cache.
                            Bitmap resultBitmap = BitmapFactory.decodeFile(filePath);
                            if (resultBitmap != null) {
                                memoryCache.put(url, resultBitmap);
                                // 触发所有等待回调
                                for (ImageCallback pendingCallback : pendingList) {
                                    if (pendingCallback != null) {
                                        pendingCallback.onLoaded(resultBitmap);
                                    }
                                }
                            } else {
                                // 解码失败，触发错误回调
                                for (ImageCallback pendingCallback : pendingList) {
                                    if (pendingCallback != null) {
                                        pendingCallback.onError("Image decode failed");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorCodeException error) {
                        Ut.logBaseE("LocalCacheUtil", "图片下载失败：" + error.getMessage());
                        // 触发所有等待回调的错误回调
                        List<ImageCallback> pendingList = takeCallbacks(url);
                        if (pendingList != null && !pendingList.isEmpty()) {
                            // A null message is replaced with a generic text, so onError never
                            // gets null from this path.
                            String errorMsg = error.getMessage();
                            if (errorMsg == null) {
                                errorMsg = "Download failed";
                            }
                            for (ImageCallback pendingCallback : pendingList) {
                                if (pendingCallback != null) {
                                    pendingCallback.onError(errorMsg);
                                }
                            }
                        }
                    }
                })
                .build();
        HttpHelper.createDefault().downloadFiles(downloadHttpInfo);
    }

    private void fetchIntoView(final Context context,
                               final ImageView imageView,
                               final String url,
                               final String saveDir,
                               final String fileName,
                               final Drawable defaultDrawable) {
        final String filePath = saveDir + fileName;

        // 防止重复加载
        synchronized (pendingViews) {
        // If the URL is already pending but its file is already on disk, the view is set straight
        // from the file on the calling thread instead of waiting in the list.
        if (pendingViews.containsKey(url)) {
            if (Ut.isFileExist(filePath)) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
            } else {
                Ut.logBaseI("LocalCacheUtil", "存在重复url，加入列表");
                List<ImageView> pendingList = pendingViews.get(url);
                if (pendingList != null && !pendingList.contains(imageView)) {
                    pendingList.add(imageView);
                }
            }
            return;
        } else {
            // As in loadBitmap, this entry marks the download as in flight, and each download
            // outcome removes it with takeViews.
            List<ImageView> dataList = new ArrayList<>();
            dataList.add(imageView);
            pendingViews.put(url, dataList);
        }
        }
        Ut.logBaseI("LocalCacheUtil", "图片保存路径：" + filePath);
        HttpInfo downloadHttpInfo = new HttpInfo.Builder()
                .method(HttpInfo.HttpMethod.POST)
                .useBgp(false)
                .addDownLoadFile(url, saveDir, fileName, new HttpCallback() {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        Ut.logBaseI("LocalCacheUtil", "图片下载回调 - 路径：" + filePath);
                        
                        // 校验下载结果是否有效（内部会处理无效文件的删除）
                        String errorMessage = validateDownload(response, filePath);
                        if (errorMessage != null) {
                            // 下载失败或文件无效，显示默认图片
                            List<ImageView> pendingList = takeViews(url);
                            if (pendingList != null && !pendingList.isEmpty()) {
                                for (final ImageView view : pendingList) {
                                    if (view != null) {
                                        BusinessExecutor.runOnMainThread(context, new Runnable() {
                                            @Override
                                            public void run() {
                                                view.setImageDrawable(defaultDrawable);
                                            }
                                        });
                                    }
                                }
                            }
                            return;
                        }
                        
                        // 下载成功，显示图片
                        List<ImageView> pendingList = takeViews(url);
                        if (pendingList != null && !pendingList.isEmpty()) {
                            // If decoding fails and returns null, each matching view is still
                            // posted to and then shows defaultDrawable.
                            final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                            for (final ImageView view : pendingList) {
                                // The view's tag must be the URL as a String. A view whose tag was
                                // changed while it waited was rebound to another image, so it is
                                // left untouched.
                                String tag = (String) view.getTag();
                                //防止 UI 复用导致错位显示
                                if (url.equals(tag) && view != null) {
                                    BusinessExecutor.runOnMainThread(context, new Runnable() {
                                        @Override
                                        public void run() {
                                            if (bitmap != null) {
                                                view.setImageBitmap(bitmap);
                                            } else {
                                                view.setImageDrawable(defaultDrawable);
                                            }
                                        }
                                    });
                                }
                            }
                            // 内存缓存
                            memoryCache.put(url, bitmap);
                        }
                    }

                    @Override
                    public void onFailure(ErrorCodeException error) {
                        Ut.logBaseE("LocalCacheUtil", "图片下载失败：" + error.getMessage());
                        // 下载失败，显示默认图片
                        List<ImageView> pendingList = takeViews(url);
                        if (pendingList != null) {
                            // Every waiting view gets the channel default image, not
                            // defaultDrawable, set on the main thread.
                            for (final ImageView view : pendingList) {
                                if (view != null) {
                                    BusinessExecutor.runOnMainThread(context, new Runnable() {
                                        @Override
                                        public void run() {
                                            view.setImageDrawable(BaseResourceUtils.getDrawable("pay_logo_default_channel.png"));
                                        }
                                    });
                                }
                            }
                        }
                    }
                })
                .build();
        HttpHelper.createDefault().downloadFiles(downloadHttpInfo);
    }
}
