/*
 * Loads bitmaps from four kinds of source: a network URL backed by a SharedPreferences cache, the
 * app's assets, its internal or external files directory, and its drawable or mipmap resources. A
 * fetched network image is stored under its URL in the "largeIcon" preferences as Base64 PNG text,
 * and later calls read it from there first. Each public loader returns null instead of throwing
 * when the prefix does not match or loading fails, so callers can try them one after another.
 */
package com.lanvelor.common.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    /**
     * Returns null when the text is not valid Base64 or its bytes do not decode to an image.
     */
    private static Bitmap decodeBase64(String s) {
        try {
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String encodeBase64(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and transparency survives the
        // trip through the cache.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] bytes = out.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 加载 网络图片，优先使用缓存
     */
    public static Bitmap load(String imgUrl, Context ctx) {
        // A cache hit skips the network; with a null context nothing is read from or written to
        // the cache.
        Bitmap bmp = loadCached(imgUrl, ctx);
        if (null != bmp)
            return bmp;

        try {
            HttpURLConnection conn = (HttpURLConnection) (new URL(imgUrl)).openConnection();
            conn.setDoInput(true);
            conn.connect();
            // Any connection or decode failure is swallowed and leaves bmp null.
            bmp = BitmapFactory.decodeStream(conn.getInputStream());
        } catch (Throwable e) {
        }
        // Only a successfully decoded image is cached, so a failed fetch is tried again on the
        // next call.
        if (null != bmp)
            cacheBitmap(imgUrl, bmp, ctx);
        return bmp;
    }

    /**
     * 从 SharedPreferences 缓存中加载图片
     */
    private static Bitmap loadCached(String imgUrl, Context context) {
        Bitmap bmp = null;
        if (null != context) {
            SharedPreferences tag = context.getSharedPreferences("largeIcon", Context.MODE_PRIVATE);
            // A missing key passes the default into decodeBase64, and any decode failure there
            // comes back as null.
            bmp = decodeBase64(tag.getString(imgUrl, ""));
        }
        return bmp;
    }

    /**
     * 将 网络图片 缓存到 SharedPreferences
     */
    private static void cacheBitmap(String imgUrl, Bitmap bmp, Context context) {
        if (null != context) {
            SharedPreferences tag = context.getSharedPreferences("largeIcon", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = tag.edit();
            editor.putString(imgUrl, encodeBase64(bmp));
            editor.apply();
        }
    }

    /**
     * 加载 本地文件夹 名称为 assets 相同结构下的数据（图片）
     *
     * @param imgUrl  例如 assets/xxx/xx.png
     */
    public static Bitmap loadAssets(String imgUrl, Context context) {
        try {
            // 前缀之后至少需要 5 个字符的文件名
            if (null != context && imgUrl.startsWith("assets/") && imgUrl.length() > "assets/".length() + 4) {
                imgUrl = imgUrl.substring("assets/".length());
                Bitmap bmp = null;
                AssetManager assets = context.getResources().getAssets();
                InputStream in = assets.open(imgUrl);
                bmp = BitmapFactory.decodeStream(in);
                return bmp;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 加载 本地文件夹 名称为 internal 或 external 相同结构下的数据（图片）
     *
     * @param imgUrl  例如 internal/xxx/xx.png 或 external/xxx/xx.png
     */
    public static Bitmap loadFiles(String imgUrl, Context context) {
        try {
            if (null != context) {
                String path = "";
                // 前缀之后至少需要 5 个字符的文件名
                if (imgUrl.startsWith("internal/") && imgUrl.length() > "internal/".length() + 4) {
                    imgUrl = imgUrl.substring("internal/".length()); // 去掉 internal
                    path = context.getFilesDir() + File.separator + imgUrl;
                } else {
                    if (imgUrl.startsWith("external/") && imgUrl.length() > "external/".length() + 4) {
                        imgUrl = imgUrl.substring("external/".length()); // 去掉 external
                        path = context.getExternalFilesDir(null) + File.separator + imgUrl;
                    } else {
                        return null;
                    }
                }
                // decodeFile returns null for a missing or unreadable file rather than throwing.
                return BitmapFactory.decodeFile(path);
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 加载 本地资源 drawable 或 mipmap 下的图片
     *
     * @param imgUrl 例如 drawable/xxx.png 或 mipmap/icon.png
     */
    public static Bitmap loadResource(String imgUrl, Context context) {
        try {
            if (null != context && (imgUrl.startsWith("drawable/") || imgUrl.startsWith("mipmap/"))) {

                // For drawable/ic_big.png, the type is drawable and the name, cut at the last dot,
                // is ic_big. Without a dot, everything after the slash is the name.
                String resType = imgUrl.substring(0, imgUrl.indexOf("/"));
                int indexSep = imgUrl.lastIndexOf(".");
                String resName = indexSep != -1 ? imgUrl.substring(resType.length() +1, imgUrl.lastIndexOf(".")) : imgUrl.substring(resType.length() +1);

                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws,
                // which is caught. A drawable that is not a BitmapDrawable fails the cast and is
                // caught the same way.
                int resId = context.getResources().getIdentifier(resName, resType, packageInfo.packageName);

                BitmapDrawable db = (BitmapDrawable) context.getResources().getDrawable(resId);
                return db.getBitmap();
            }
        } catch (Throwable e) {
        }
        return null;
    }


}
