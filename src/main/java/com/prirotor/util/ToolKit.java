/*
 * Static helpers that connect Unity to Android device features through
 * UnityPlayer.currentActivity: a vibration pattern parsed from text, which can be played or
 * cancelled, and a photo picker. vibrate parses the pattern and caches it in static fields that
 * startVibrate reads later, so vibrate must run first. SelectPhoto launches an image chooser with
 * a request code tagged in its top byte. The host activity passes results to OnActivityResult,
 * which recognizes the tag, shrinks the picked image, saves it as a JPEG in the cache directory
 * and fires an event carrying the caller's id and the file path.
 */
package com.prirotor.util;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.yh.commonutil.EvtData;
import com.yh.commonutil.ReqData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ToolKit {
    //移动设备
    private static String lastVibrateData;
    private static VibrationEffect effect;
    /**
     * Timings in milliseconds from the last parsed data string. On API 26+ they are also baked
     * into effect; below that they go straight to the legacy vibrate call.
     */
    private static long vibrateTime[];
    private static int repeat = -1;
    /**
     * SDK level captured by vibrate. It stays 0 until vibrate runs, which sends startVibrate down
     * the pre-API-26 path.
     */
    private static  int sdk;

    /**
     * 振动事件
     *
     * @param dataformat
     *  dataformat 振动时间组合格式为 长时间1:振动(-1)或非振动(0):长时间2
     *   如 2000:-1,1000:0,2000:-1,1000:0 表示:2秒振动，1秒非振动，2秒振动，1秒非振动
     *   第二个参数(repeat),如果传数字0,会从时间组合的第0个数据开始执行振动
     *   如果传(-1),表示只执行一次振动
     * @param repeat: 表示的是[长时间1:振动(-1)或非振动(0):长时间2:...]下标
     */

    public static void vibrate(String dataformat, int repeat) {
        // A parse error, such as a non-numeric time, is only printed. By then vibrateTime may
        // already hold the new, partly filled array, while effect keeps the previous pattern.
        try {
            sdk = Build.VERSION.SDK_INT;
            ToolKit.repeat = repeat;
            // The pattern is rebuilt only when a different String object is passed. repeat is
            // stored on every call, but on API 26+ it enters effect only when the pattern is
            // rebuilt.
            if (lastVibrateData != dataformat) {
                //将字符转换成int数组
                String vibdata[] = dataformat.split(",");
                vibrateTime = new long[vibdata.length];
                int on[] = new int[vibdata.length];
                for (int i = 0; i < vibdata.length; i++) {
                    // Each comma-separated item is "time" or "time:amplitude", and a missing
                    // amplitude stays -1. For example, "2000:-1,1000:0" gives times {2000, 1000}
                    // and amplitudes {-1, 0}.
                    String sub[] = vibdata[i].split(":");
                    vibrateTime[i] = Long.parseLong(sub[0]);
                    on[i] = -1;
                    if (sub.length == 2) {
                        on[i] = Integer.parseInt(sub[1]);
                    }

                }
                //8.0后使用VibrationEffect替代
                if (sdk >= 26) {
                    // In createWaveform an amplitude of -1 is VibrationEffect.DEFAULT_AMPLITUDE
                    // and 0 is off. repeat indexes into the timings, and -1 plays the pattern
                    // once.
                    effect = VibrationEffect.createWaveform(vibrateTime, on, repeat);
                }

                lastVibrateData = dataformat;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开始执行振动
    public static void startVibrate() {
        Vibrator myVibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Service.VIBRATOR_SERVICE);
        //8.0后使用VibrationEffect替代

        if (sdk >= 26) {
            myVibrator.vibrate(effect);
        } else {
            // Below API 26 only the timings are used. The legacy pattern alternates off and on,
            // starting with off, so the parsed amplitudes have no effect there.
            myVibrator.vibrate(vibrateTime, repeat);
        }
    }

    //取消振动
    public static void cancelVibrate() {
        try {
            Vibrator vibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断设备是否有震动马达
    public static boolean isVibrate() {
        Vibrator vibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Service.VIBRATOR_SERVICE);
        return vibrator.hasVibrator();
    }



    /**
     * Returns the path of the cached JPEG, or null when the stream yields no dimensions or any
     * step throws. Every call overwrites the same cache_image.jpeg.
     */
    public static String newBMFileFromUri(Uri uri) {
        try {
            Log.i("Unity", "NewBMFileFromUri:" + uri.toString());
            InputStream inputStream = UnityPlayer.currentActivity.getContentResolver().openInputStream(uri);

            BitmapFactory.Options option = new BitmapFactory.Options();

            // The first pass only reads the dimensions, so bitmap stays null and the stream has to
            // be reopened for the real decode.
            option.inJustDecodeBounds = true;
            option.inDither = true;
            option.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, option);
            inputStream.close();
            int w = option.outWidth;
            int h = option.outHeight;
            if (!(w > 0 && h > 0)) {
                return null;
            }


            //计算最合适的压缩率
            int inSampleSize = 0;
            // The sample size is the longer side divided by 800, plus one. For example, 2000x1000
            // gives 2000/800 = 2.5, truncated to 2, plus 1 = 3. Images with both sides at most 800
            // still get 2.
            if (w > h && w > 800) {
                inSampleSize = (int) (w / (float) 800) + 1;
            } else if (w <= h && h > 800) {
                inSampleSize = (int) (h / (float) 800) + 1;
            } else {
                inSampleSize = 2;
            }


            option = new BitmapFactory.Options();
            option.inSampleSize = inSampleSize;
            option.inDither = true;
            option.inPreferredConfig = Bitmap.Config.RGB_565;

            inputStream = UnityPlayer.currentActivity.getContentResolver().openInputStream(uri);

            // The reopened stream is cast to FileInputStream so the decode can use its file
            // descriptor. If the provider returns another stream type, the cast throws and the
            // method returns null.
            bitmap = BitmapFactory.decodeFileDescriptor(((FileInputStream) inputStream).getFD(), null, option);
            inputStream.close();


            //循环100~10压缩到100KB大小
            int quality = 110;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            Log.i("Unity", "Now Compress Bitmap to jpeg");
            // Quality drops before each compress, so the attempts run 100, 90, ... 10 and stop at
            // the first result of at most 100 KB. If none fits, the quality-10 output is kept.
            while (quality > 10) {
                byteArrayOutputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality -= 10, byteArrayOutputStream);

                if (byteArrayOutputStream.size() <= 100 * 1024) {
                    break;
                }
            }

            bitmap.recycle();


            File file = new File(UnityPlayer.currentActivity.getApplicationContext().getCacheDir(), "cs_cache");
            Log.i("Unity", "Make TempDir:" + file.getPath());
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(file, "cache_image.jpeg");
            Log.i("Unity", "Cache File is:" + file.getPath());

            FileOutputStream fileOutputStream = new FileOutputStream(file);

            byteArrayOutputStream.writeTo(fileOutputStream);
            fileOutputStream.close();
            byteArrayOutputStream.close();

            return file.getPath();
        }catch (Exception e)
        {
            Log.i("Unity", "newBMFile Exception", e);
        }

        return null;
    }

    public static void OnActivityResult(int requestCode, int resultCode, Intent data) {
        // SelectPhoto puts 0x7b in the top byte of the request code. For example, id 5 becomes
        // 0x7B000005, which gives first = 0x7b here and id 5 again after the mask below.
        int first = (requestCode >> 24) & 0xff;

        Log.i("Unity", "ToolKit OnActivityResult:" + requestCode + ",resultCode:" + resultCode + ",flag:" + first);

        if (first == 0x7b) {
            //第一字节是0x7b,代表是此的
            String bitMapFilePath = null;

            // -1 is Activity.RESULT_OK. On cancel no file is made and the event goes out with
            // status 1.
            if (resultCode == -1) {
                Uri uri = data.getData();

                bitMapFilePath = newBMFileFromUri(uri);


                Log.i("Unity", "Cache BMfile:" + (bitMapFilePath == null ? "" : bitMapFilePath));
            }


            //创建一事件并写入Path路径
            EvtData evtData = new EvtData(0x000B);
            evtData.reset(1);

            //去掉第一个字节,因为前1个字节用来保存标识的
            evtData.putInt("id", requestCode & 0xffffff);

            // Status 0 means a file path is attached; 1 means the pick was cancelled or the image
            // could not be processed.
            int stat = 1;
            if (bitMapFilePath != null) {
                evtData.putString("file", bitMapFilePath);
                stat = 0;
            }

            evtData.setStatus(stat);

            Log.i("Unity", "Fire Event:" + stat);
            evtData.fire();


        }
    }

    public static void SelectPhoto(String data) {
        final ReqData reqData = ReqData.getData(data);
        if (reqData == null) {
            return;
        }


        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // A missing id defaults to 1. Only its low 24 bits come back in the event,
                    // because the top byte carries the tag.
                    int id = reqData.asInt("id", 1);
                    Log.i("Unity", "SelectPhoto,id:" + id);

                    //创建动作Intent
                    Intent pictureAction = new Intent(
                            Intent.ACTION_GET_CONTENT);

                    //设置类型为图片类型
                    pictureAction.setType("image/*");
                    UnityPlayer.currentActivity.startActivityForResult(pictureAction, id | (0x7b << 24));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


    }
}
