/*
 * Bitmap helpers: launching the system gallery picker, decoding Base64 text and files into
 * bitmaps, mapping a media URI to a file path, writing JPEGs to the cache directory, shrinking
 * bitmaps by JPEG quality and sample size, and a blocking download through HttpHelper. The methods
 * are independent static calls that share no state, and most failures are printed and reported as
 * a null result.
 */
package com.welvaren.utils.common.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.welvaren.utils.Ut;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.DownloadFile;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * <功能描述> 图片工具
 **/

public class ImageUtils {

    /**
     * 加载图片：仅限系统图库
     */
    public static void pickImage(Activity activity, int requestCode){
        Intent photoPickerIntent = null;
        photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if(activity!=null){
            // With a null activity nothing launches; the chosen image comes back through the
            // activity's result callback tagged with requestCode.
            activity.startActivityForResult(photoPickerIntent, requestCode);
        }
    }

    /**
     * 解码Base64位编码的位图
     */
    public static Bitmap decodeBase64Bitmap(String data) {
        if (Ut.isStringEmpty(data))
            return null;

        Bitmap bitmap = null;

        try {
            // Malformed Base64 and bytes that are not an image both end in null, the first through
            // the caught exception and the second because decodeByteArray returns null.
            byte[] buffer = Base64.decode(data.getBytes("UTF-8"),
                    Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 释放资源
     */
    public static void recycleBitmap(Bitmap bitmap) {

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 从文件路径加载图片
     */
    public static Bitmap loadBitmapFromPath(String filePath) {
        Bitmap bitmap = null;
        try {
            // A missing or unreadable file is caught and yields null.
            bitmap = BitmapFactory.decodeStream(new FileInputStream(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 从图片的URI中获取该图片的绝对路径
     */
    public static String getPathFromUri(Activity context, Uri uri) {

        String[] proj = {MediaStore.Images.Media.DATA};
        // Asks for the legacy DATA column holding the file path; only the first row is read.
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        String result = "";

        if (cursor != null) {
            if (cursor.moveToFirst())
                result = cursor.getString(cursor.getColumnIndex(proj[0]));
            cursor.close();
        }

        // If the resolved value is null or does not name an existing file, the URI's own path
        // component is returned instead, which need not be a real file path.
        if (result == null || !(new File(result).exists()))
            result = uri.getPath();

        return result;
    }

    /**
     * 保存图片到本地的缓存目录
     */
    public static Uri saveBitmapToCache(Context context, Bitmap bitmap){
        // External cache is preferred, with the internal cache as the fallback when external
        // storage is unavailable.
        File cacheFile = context.getExternalCacheDir();
        if(cacheFile==null){
            cacheFile = context.getCacheDir();
        }

        // The name comes from the current time in milliseconds, so two saves in the same
        // millisecond write the same file.
        File file = new File(cacheFile.getAbsolutePath() + File.separator
                + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            Ut.logCommonI("ImageUtils", "file size = " + Ut.formatFileSize(Ut.getFileSize(file),3) + "MB");
            // Reached only after a successful write; any failure returns null below.
            return Ut.getFileUri(context, file);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 压缩图片：多次降低质量压缩，直到图片文件大小不超过指定大小，再按尺寸缩放
     * @param maxKb kb
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        // The first loop pass lowers this to 80. Trace: passes run at 80, 70 and so on down to 10
        // (eight passes), then 9 down to 0 (ten more), eighteen at most.
        int options = 90;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // This quality-100 encoding is the first size checked against maxKb; if it already fits,
        // no lower quality is tried.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        Ut.logCommonI("ImageUtils","图片压缩前文件大小："+(baos.toByteArray().length / 1024)+"KB");
        Ut.logCommonI("ImageUtils","图片压缩前内存大小："+getBitmapMemorySize(bitmap, 3)+"MB");

        //不断循环，按照一定规则改变压缩质量，直到图片文件大小不超过指定大小
        while ((baos.toByteArray().length / 1024) > maxKb && options > 0)
        {
            //重置baos
            baos.reset();
            // Below 10 the quality drops by one per pass; the loop stops after quality zero even
            // if maxKb has not been reached.
            if(options<=10){
                options --;
            }else {
                //每次减小10%
                options -= 10;
            }
            // Each pass encodes the original bitmap rather than the previous output, so quality
            // loss does not compound.
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

            Ut.logCommonI("ImageUtils", "图片压缩后文件大小：" + (baos.toByteArray().length / 1024) + "KB");
            Ut.logCommonI("ImageUtils","图片压缩后内存大小："+getBitmapMemorySize(bitmap, 3)+"MB");
        }

        Ut.logCommonI("ImageUtils", "图片处理完成后的文件大小：" + (baos.toByteArray().length / 1024) + "KB");
        Ut.logCommonI("ImageUtils","图片处理完成后的内存大小："+getBitmapMemorySize(bitmap, 3)+"MB");

        // The final JPEG bytes, not the input bitmap, are decoded into the result, so the returned
        // bitmap carries the quality loss.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, halving memory and
        // dropping alpha.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        newOpts.inJustDecodeBounds = false;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Ut.logCommonI("ImageUtils","图片宽度："+w+"，图片高度："+h);
        int hh = 1920;
        int ww = 1920;
        // 按宽或高中较大的一边决定缩放比
        newOpts.inSampleSize = 1; // 默认不缩放
        // Sample size comes from the original dimensions. Example: 4000x3000 exceeds 3840, so
        // inSampleSize is 4 and the result is about 1000x750; 2000x1500 gets 2; 1920x1080 stays at
        // 1.
        if(w>7680 || h>7680){
            newOpts.inSampleSize = 8;
        }else if (w > 3840 || h > 3840) {
            newOpts.inSampleSize = 4;
        } else if (w > ww || h > hh) {
            newOpts.inSampleSize = 2;
        }
        Ut.logCommonI("ImageUtils","图片尺寸压缩比例：1/"+newOpts.inSampleSize);

        bitmap = BitmapFactory.decodeStream(isBm, null,  newOpts);

        return bitmap;
    }

    /**
     * 获取位图的内存大小
     * @param mode 1 B，2 KB，3 MB，4 GB
     */
    public static double getBitmapMemorySize(Bitmap bitmap, final int mode) {
        // Uses the allocated byte count, which can exceed what the pixels need when the bitmap
        // reuses a larger buffer. Example: 8,294,400 bytes with mode 3 gives about 7.91.
        double size = bitmap.getAllocationByteCount();
        if(mode==1){
            return size;
        }else if(mode==2){
            return size / 1024.0;
        }else if(mode==3){
            return size / 1024.0/ 1024.0;
        }else if(mode==4){
            return size / 1024.0/ 1024.0/ 1024.0;
        }

        // Any mode other than 1 to 4 returns bytes, as mode 1 does.
        return size;
    }

    /**
     * 使用HttpHelper下载图片，耗时操作，请在子线程中调用
     */
    public static Bitmap downloadBitmap(final Context context, final String imgUrl){
        if(context==null || TextUtils.isEmpty(imgUrl)){
            return null;
        }
        String fileDir = context.getCacheDir().getAbsolutePath() + File.separator;
        String fileName =  "temp_image_" + System.currentTimeMillis() + ".jpg";
        final String wholeFileName = fileDir + File.separator + fileName;
        // The lock and single-element arrays let the HttpHelper callbacks, which may run on
        // another thread, hand the bitmap and a done flag back to this blocked caller.
        final Object lock = new Object();
        final Bitmap[] bt = new Bitmap[1];
        final boolean[] isFinish = new boolean[1];
        try{
            DownloadFile downloadFile = new DownloadFile(imgUrl, fileDir, fileName, new HttpCallback() {
                @Override
                public void onSuccess(HttpResponse response) {
                    synchronized (lock){
                        try {
                            File file1 = new File(wholeFileName);
                            if(file1.exists()){
                                // The temporary file is deleted once decoded; a decode failure
                                // leaves bt[0] null.
                                bt[0] = BitmapFactory.decodeFile(wholeFileName);

                                //完成后删除文件
                                file1.delete();

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            // Set in finally so the waiting caller is released even when decoding
                            // throws.
                            isFinish[0] = true;
                            lock.notify();
                        }
                    }
                }

                @Override
                public void onFailure(ErrorCodeException e) {
                    synchronized (lock){
                        isFinish[0] = true;
                        lock.notify();
                    }
                }
            });
            HttpInfo httpInfo = new HttpInfo.Builder().addDownLoadFile(downloadFile).build();
            HttpHelper.createDefault().downloadFiles(httpInfo);

            //等待完成
            synchronized (lock){
                // Checking the flag under the lock covers a download that finished before this
                // point, whose notify would otherwise be missed and cost the full wait.
                if(!isFinish[0]){
                    // Waits at most 30 seconds; on timeout the method returns whatever bt[0]
                    // holds, and a later callback result is discarded.
                    lock.wait(30000);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            try {
                File file = new File(wholeFileName);
                if(file.exists()){
                    file.delete();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return null;
        }

        // Null here means failure, timeout or a download that would not decode.
        return bt[0];
    }

}
