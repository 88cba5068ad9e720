/*
 * Returns the platform's standard public directory name constants for camera images, pictures,
 * music, movies and downloads.
 */
package com.welvaren.utils.common.storage.dirs;

import android.os.Environment;

/**
 * <功能描述> 文件路径管理
 **/

public class StorageDirNames {

    /**
     * 获取相机存储目录，默认：DCIM(数码相机图像的英文缩写。在数码相机的使用说明书上经常见到)
     */
    public static String getDcimDir() {
        // Each of these is a bare directory name, not an absolute path; resolving it against a
        // storage root is left to the caller.
        return Environment.DIRECTORY_DCIM;
    }

    /**
     * 获取图片存储目录，默认：Pictures
     */
    public static String getPicturesDir() {
        return Environment.DIRECTORY_PICTURES;
    }

    /**
     * 获取音乐存储目录，默认：Music
     */
    public static String getMusicDir() {
        return Environment.DIRECTORY_MUSIC;
    }

    /**
     * 获取电影存储目录，默认：Movies
     */
    public static String getMoviesDir() {
        return Environment.DIRECTORY_MOVIES;
    }

    /**
     * 获取下载目录，默认：Download
     */
    public static String getDownloadDir() {
        return Environment.DIRECTORY_DOWNLOADS;
    }
}
