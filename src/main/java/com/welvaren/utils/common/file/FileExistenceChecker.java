/*
 * Static file helpers: resolve a Uri to a filesystem path, create directories, split names, copy
 * by stream and delete through Ut. The methods share no state. Most failures come back as null or
 * are ignored, but copyFile lets IOException propagate.
 */
package com.welvaren.utils.common.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.welvaren.utils.Ut;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件路径、目录和复制删除
 */
public class FileExistenceChecker {

    /**
     * Uri对应的本地路径，取不到时返回null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        // file: Uris already carry their path, so they need neither a ContentResolver query nor a
        // Context.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (context == null) return null;
        Cursor cursor = null;
        try {
            // Other schemes are resolved by asking the provider for its DATA column; no row, or an
            // exception from the provider, yields null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Ut.logCommonException(e);
        } finally {
            // The cursor is closed on every path, including the early return from inside the try.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * 目录不存在时创建
     */
    public static void check(String dir) {
        if (!Ut.isStringEmpty(dir)) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static String getBaseName(String path) {
        String name = Ut.getFileName(path);
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives "a.tar", and a name without a dot is returned
        // whole.
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static String getExtension(String path) {
        return Ut.getFileExtension(path);
    }

    public static void copyFile(String from, String to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int len;
                // Copies in 8 KB chunks until read reports end of stream. Both streams are closed
                // even when a read or write throws.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void deleteByUri(Context context, Uri uri) {
        Ut.delete(context, uri);
    }
}
