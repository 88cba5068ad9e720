/*
 * Static helpers shared by the SDK code. The only mutable setting is sOpenLog, which init sets
 * from the app's debuggable flag and which gates info logs, the third-party debug mode and log
 * toasts; warnings, errors and exceptions are always logged. Most helpers catch their own
 * exceptions and return a default ("", null, false or the given def) instead of throwing, so
 * callers check the return value. UI helpers reach the main thread through one Handler bound to
 * the main looper.
 */
package com.welvaren.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.utils.common.BusinessExecutor;
import com.welvaren.utils.common.image.ImageUtils;
import com.welvaren.utils.http.core.bean.HttpInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通用工具：日志、字符串、JSON、配置、反射、设备信息、文件和提示
 */
public class Ut {
    private static final String TAG_BASE = "welvaren_base";
    private static final String TAG_COMMON = "welvaren_common";
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * SecureRandom, so generated strings cannot be predicted from earlier output.
     */
    private static final Random RANDOM = new SecureRandom();
    /**
     * Requires an @, a dot after it and at least two letters after the last dot; isEmail trims the
     * input before matching.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Checks only the 8-4-4-4-12 hex grouping, in either case, with no check of the version digit;
     * the input is not trimmed.
     */
    private static final Pattern UUID = Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

    /**
     * Starts true, so info logs stay on until init runs with a context.
     */
    private static boolean sOpenLog = true;

    /**
     * 日志开关随应用的debuggable标记
     */
    public static void init(Context context) {
        if (context != null) {
            // A null context leaves the flag as it was.
            sOpenLog = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    ////////////////////////////////////// 日志 //////////////////////////////////////

    public static boolean isOpenLog() {
        return sOpenLog;
    }

    public static boolean isOpenThirdEventSdkDebugMode() {
        return sOpenLog;
    }

    public static boolean isAllowFiddlerCatch() {
        return false;
    }

    public static void logBaseI(String msg) {
        logBaseI(TAG_BASE, msg);
    }

    public static void logBaseI(String tag, String msg) {
        // Info is the only level that sOpenLog silences; String.valueOf turns a null message into
        // the text null instead of throwing.
        if (sOpenLog) Log.i(tag, String.valueOf(msg));
    }

    public static void logBaseW(String msg) {
        logBaseW(TAG_BASE, msg);
    }

    public static void logBaseW(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logBaseE(String msg) {
        logBaseE(TAG_BASE, msg);
    }

    public static void logBaseE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logBaseException(Throwable e) {
        logBaseException(TAG_BASE, e);
    }

    public static void logBaseException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void logCommonI(String msg) {
        logCommonI(TAG_COMMON, msg);
    }

    public static void logCommonI(String tag, String msg) {
        if (sOpenLog) Log.i(tag, String.valueOf(msg));
    }

    public static void logCommonE(String msg) {
        logCommonE(TAG_COMMON, msg);
    }

    public static void logCommonE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logCommonException(Throwable e) {
        Log.e(TAG_COMMON, String.valueOf(e), e);
    }

    ////////////////////////////////////// 字符串 //////////////////////////////////////

    public static boolean isStringEmpty(String s) {
        // Whitespace-only text counts as empty because of the trim.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isStringValue(String s) {
        return !isStringEmpty(s);
    }

    /**
     * 游戏传入的值：非空且不是"null"
     */
    public static boolean isStringValueFromGame(String s) {
        // Also rejects the literal word null in any case and with surrounding spaces, so " NULL "
        // is rejected.
        return !isStringEmpty(s) && !"null".equalsIgnoreCase(s.trim());
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isUuidFormat(String s) {
        return s != null && UUID.matcher(s).matches();
    }

    public static boolean isHtml(String s) {
        if (s == null) return false;
        String t = s.trim().toLowerCase(Locale.ROOT);
        // Only a document start or a body tag counts, so a bare fragment such as <div> is not
        // treated as HTML.
        return t.startsWith("<!doctype html") || t.startsWith("<html") || t.contains("<body");
    }

    public static String getHost(String url) {
        try {
            // A malformed URL makes the URI constructor throw, and a relative or host-less URL has
            // a null host; both come back as "".
            String host = new URI(url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // null is hashed as "", so md5(null) equals md5("").
            byte[] bytes = md.digest((s == null ? "" : s).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Two lowercase hex digits per byte, so a successful hash is always 32 characters
                // long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getRandomCharAndNum(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 letters and digits; a length of 0 or
            // less gives "".
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String getRandomString(int length) {
        return getRandomCharAndNum(length);
    }

    public static String encodeBase64ToString(String s) {
        try {
            // NO_WRAP keeps the output on one line; a null input throws inside the try and comes
            // back as "".
            return Base64.encodeToString(s.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decodeBase64ToString(String s) {
        try {
            // Invalid Base64 or a null input returns "".
            return new String(Base64.decode(s, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 3位随机字符 + Base64(原文 + 3位随机字符)
     */
    public static String randomBase64Encrypt(String s) {
        // The first 3 characters sit outside the Base64, so undoing this means dropping them,
        // decoding, then dropping the last 3 decoded characters. For example, "ab" becomes 3
        // random characters plus the Base64 of a 5-character string.
        return getRandomCharAndNum(3) + encodeBase64ToString(s + getRandomCharAndNum(3));
    }

    /**
     * AES/ECB/PKCS5Padding 解密Base64密文，失败返回""
     */
    public static String decryptAES(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are used directly as the AES key, so the key must be 16, 24 or
            // 32 bytes long or init throws and "" is returned.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            logCommonException(e);
            return "";
        }
    }

    public static String urlDecode(String s) {
        try {
            // On failure the input comes back unchanged, so a malformed escape such as %zz is left
            // as it is.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * 请求参数拼成 key=value&key=value（已编码）
     */
    public static String encodeUrl(HttpInfo info) {
        StringBuilder sb = new StringBuilder();
        // A null info or a null param map yields "".
        if (info == null || info.getParam() == null) return "";
        for (Map.Entry<String, String> entry : info.getParam().getParams().entrySet()) {
            if (sb.length() > 0) sb.append("&");
            try {
                // If encoding throws, for example on a null value, the raw pair is appended
                // instead, as in key=null.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (Exception e) {
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * url中查询串和#后面的参数都放进Bundle
     */
    public static Bundle parseUrl(String url) {
        Bundle bundle = new Bundle();
        if (url == null) return bundle;
        String rest = url;
        int q = rest.indexOf('?');
        // Only the text after the first ? is kept. Without a ?, the whole string is parsed, so
        // a=1#b=2 still yields both pairs.
        if (q >= 0) rest = rest.substring(q + 1);
        // Splitting on both & and # merges query and fragment pairs into one Bundle; a later
        // duplicate key replaces the earlier value.
        for (String part : rest.split("[&#]")) {
            int eq = part.indexOf('=');
            // eq > 0 skips pieces without = and pieces that start with =, meaning an empty key.
            if (eq > 0) {
                bundle.putString(urlDecode(part.substring(0, eq)), urlDecode(part.substring(eq + 1)));
            }
        }
        return bundle;
    }

    public static String replaceStrToHtml(String s) {
        if (s == null) return null;
        // & is replaced first so the & inside the entities added next is not escaped a second
        // time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    public static String htmlReplace(String s) {
        if (s == null) return null;
        // &amp; is undone last, so "&amp;lt;" becomes "&lt;" and not "<".
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }

    ////////////////////////////////////// 数字 //////////////////////////////////////

    public static int parseInt(String s, int def) {
        try {
            // Trims first, so " 42 " parses as 42; null, empty, non-numeric or out-of-range text
            // returns def.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static double parseDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean parseBoolean(String s, boolean def) {
        if (s == null) return def;
        // Only true or false, in any case and after trimming, count; "1" or "yes" returns def.
        if ("true".equalsIgnoreCase(s.trim())) return true;
        if ("false".equalsIgnoreCase(s.trim())) return false;
        return def;
    }

    ////////////////////////////////////// JSON //////////////////////////////////////

    public static String getJsonString(JSONObject json, String key, String def) {
        // A missing key or an explicit JSON null returns def before optString is reached.
        if (json == null || key == null || !json.has(key) || json.isNull(key)) return def;
        return json.optString(key, def);
    }

    public static int getJsonInt(JSONObject json, String key, int def) {
        // optInt converts numeric strings and doubles; any other value, or a missing key, gives
        // def.
        return json == null ? def : json.optInt(key, def);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        if (json == null) return null;
        Object value = json.opt(key);
        if (value instanceof JSONObject) return (JSONObject) value;
        // A string value is parsed as JSON, so an object stored as text comes back as an object;
        // unparsable text or any other type gives null.
        return value instanceof String ? newJsonObject((String) value) : null;
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        if (json == null) return null;
        Object value = json.opt(key);
        if (value instanceof JSONArray) return (JSONArray) value;
        // As in the object overload, a string value is parsed as an array, and anything else gives
        // null.
        return value instanceof String ? transformStrToJsonArray((String) value) : null;
    }

    public static JSONObject newJsonObject(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }

    public static void putJsonString(JSONObject json, String key, String value) {
        try {
            if (json != null) json.put(key, value);
        } catch (Exception e) {
            logCommonException(e);
        }
    }

    public static JSONArray transformStrToJsonArray(String s) {
        try {
            return new JSONArray(s);
        } catch (Exception e) {
            return null;
        }
    }

    public static String transformJsonArrayToStr(JSONArray array) {
        return array == null ? "" : array.toString();
    }

    /**
     * 整个字符串是一个JSON数组
     */
    public static boolean isStrictJsonArray(String s) {
        // Leading whitespace is allowed, but text that starts with anything other than [ is
        // rejected before parsing.
        if (s == null || !s.trim().startsWith("[")) return false;
        return transformStrToJsonArray(s.trim()) != null;
    }

    ////////////////////////////////////// SharedPreferences //////////////////////////////////////

    private static SharedPreferences sp(Context context, String spName) {
        // Opens the MODE_PRIVATE preferences file named spName; every getter and setter below
        // opens it again by name.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanParam(Context context, String spName, String key, boolean def) {
        return sp(context, spName).getBoolean(key, def);
    }

    public static void setBooleanParam(Context context, String spName, String key, boolean value) {
        // apply writes to disk asynchronously, but later reads in this process already see the new
        // value.
        sp(context, spName).edit().putBoolean(key, value).apply();
    }

    public static long getLongParam(Context context, String spName, String key, long def) {
        return sp(context, spName).getLong(key, def);
    }

    public static void setLongParam(Context context, String spName, String key, long value) {
        sp(context, spName).edit().putLong(key, value).apply();
    }

    public static String getStringParam(Context context, String spName, String key, String def) {
        return sp(context, spName).getString(key, def);
    }

    public static void setStringParam(Context context, String spName, String key, String value) {
        sp(context, spName).edit().putString(key, value).apply();
    }

    ////////////////////////////////////// meta-data //////////////////////////////////////

    private static Bundle getMetaData(Context context) {
        try {
            // Reads application-level meta-data only; meta-data declared on an activity needs
            // getMetaStringInActivity.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMetaDataString(Context context, String key) {
        return getMetaDataString(context, key, "");
    }

    public static String getMetaDataString(Context context, String key, String def) {
        Bundle meta = getMetaData(context);
        if (meta == null || !meta.containsKey(key)) return def;
        Object value = meta.get(key);
        // Values of any type are turned into text, so an integer meta-data value comes back as its
        // digits.
        return value == null ? def : String.valueOf(value);
    }

    public static boolean getMetaDataBoolean(Context context, String key, boolean def) {
        Bundle meta = getMetaData(context);
        if (meta == null || !meta.containsKey(key)) return def;
        Object value = meta.get(key);
        // A real boolean is used as it is; any other value goes through parseBoolean, so anything
        // other than true or false gives def.
        return value instanceof Boolean ? (Boolean) value : parseBoolean(String.valueOf(value), def);
    }

    public static String getMetaStringInActivity(Context context, String key, String activityClass) {
        try {
            Bundle meta = context.getPackageManager().getActivityInfo(new ComponentName(context, activityClass),
                    PackageManager.GET_META_DATA).metaData;
            // A missing key, absent meta-data or an unknown activity all give "".
            if (meta != null && meta.get(key) != null) return String.valueOf(meta.get(key));
        } catch (Exception e) {
            logCommonE(TAG_COMMON, "meta-data " + key + " not found in " + activityClass);
        }
        return "";
    }

    ////////////////////////////////////// 反射 //////////////////////////////////////

    public static Object invokeStaticMethod(String className, String methodName, Object def) {
        return invokeStaticMethod(className, methodName, def, new Class<?>[0]);
    }

    public static Object invokeStaticMethod(String className, String methodName, Object def, Class<?>[] types, Object... args) {
        try {
            // getMethod finds public methods only, inherited ones included, and types must match
            // the declared parameters exactly.
            Method method = Class.forName(className).getMethod(methodName, types);
            return method.invoke(null, args);
        } catch (Throwable e) {
            logCommonE(TAG_COMMON, "invoke " + className + "." + methodName + " failed: " + e);
            // Any failure, including an exception thrown by the target method itself, is logged
            // and returns def.
            return def;
        }
    }

    public static String getStaticStringField(String className, String fieldName, String def) {
        try {
            // Public fields only; a missing class, a missing field or a null value gives def.
            Field field = Class.forName(className).getField(fieldName);
            Object value = field.get(null);
            return value == null ? def : String.valueOf(value);
        } catch (Throwable e) {
            return def;
        }
    }

    public static void setStaticField(String className, String fieldName, Object value) {
        try {
            // getDeclaredField with setAccessible also reaches private fields, but only those
            // declared in that exact class, not inherited ones.
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (Throwable e) {
            logCommonE(TAG_COMMON, "set " + className + "." + fieldName + " failed: " + e);
        }
    }

    public static int getResourceIdentifier(Context context, String type, String name) {
        // Looks the name up in this app's own package; 0 means no such resource.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    ////////////////////////////////////// 应用和设备 //////////////////////////////////////

    private static PackageInfo getPackageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            String name = getPackageInfo(context).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            return "";
        }
    }

    public static Drawable getAppIcon(Context context) {
        try {
            return context.getPackageManager().getApplicationIcon(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPkgName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getDeviceName() {
        // Manufacturer and model joined by a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getTargetVersion(Context context) {
        return context == null ? 0 : context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * 运营商名称
     */
    public static String getMno(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 网络类型：wifi / mobile / none
     */
    public static String getNM(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, reports none; an exception gives ""
            // instead.
            if (info == null || !info.isConnected()) return "none";
            // Any connected network type other than wifi is reported as mobile.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "";
        }
    }

    private static Locale getLocale(Context context) {
        // getLocales needs API 24, so older systems or a null context fall back to the JVM default
        // locale.
        if (context != null && Build.VERSION.SDK_INT >= 24) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return Locale.getDefault();
    }

    public static String getSystemLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    public static String getSystemLanguageRegion(Context context) {
        return getLocale(context).getCountry();
    }

    public static String getLanguageAndCountry(Context context) {
        Locale locale = getLocale(context);
        // A locale with no country yields only the language, such as en; with a country it yields
        // en_US.
        return isStringEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    ////////////////////////////////////// 文件 //////////////////////////////////////

    public static String getFileExtension(String name) {
        if (name == null) return "";
        // The name after the last slash is taken first, so a dot in a directory name is ignored;
        // a.b/c gives "".
        String fileName = getFileName(name);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    public static String getFileName(String path) {
        if (path == null) return "";
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /**
     * @param unit 1 B，2 KB，3 MB，4 GB
     */
    public static double formatFileSize(long size, int unit) {
        double value = size;
        for (int i = 1; i < unit; i++) {
            value = value / 1024;
        }
        // Divides by 1024 once for each step above unit 1, then rounds to two decimals; 1536 with
        // unit 2 gives 1.5, and unit 1 or less leaves the value in bytes.
        return Math.round(value * 100) / 100.0;
    }

    public static Uri getFileUri(Context context, File file) {
        try {
            // Uses the FileProvider authority packageName.fileprovider; if that lookup throws, a
            // plain file Uri is returned instead.
            return androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    public static boolean isFileExist(String path) {
        return !isStringEmpty(path) && new File(path).exists();
    }

    public static void delete(Context context, Uri uri) {
        try {
            if (uri == null) return;
            // file Uris are deleted on disk directly; every other scheme goes through the
            // ContentResolver.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                new File(uri.getPath()).delete();
            } else {
                context.getContentResolver().delete(uri, null, null);
            }
        } catch (Exception e) {
            logCommonException(e);
        }
    }

    public static String getExStorageRootPath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 分区存储：系统和targetSdk都在Android 10及以上
     */
    public static boolean isOpenScopeStorage(Context context) {
        // Both the running system and targetSdkVersion must be at API 29 or higher.
        return getOsVersion() >= 29 && getTargetVersion(context) >= 29;
    }

    /**
     * /sdcard 等别名统一成外部存储根路径
     */
    public static String convertUnifiedRootPath(Context context, String path) {
        if (path == null) return null;
        String root = getExStorageRootPath(context);
        for (String alias : new String[]{"/sdcard", "/mnt/sdcard", "/storage/self/primary"}) {
            // Matches an alias exactly or as a directory prefix, so /sdcardx is left alone while
            // /sdcard/a becomes the storage root followed by /a.
            if (path.equals(alias) || path.startsWith(alias + "/")) {
                return root + path.substring(alias.length());
            }
        }
        return path;
    }

    /**
     * 应用私有目录（内部files和外部Android/data/包名）下的路径
     */
    public static boolean isPrivatePath(Context context, String path) {
        if (path == null) return false;
        File ext = context.getExternalFilesDir(null);
        String internal = context.getFilesDir().getParent();
        // The external check compares against the parent of getExternalFilesDir, which covers the
        // package's whole external directory; the internal check compares against the parent of
        // filesDir. Both are plain string prefix tests.
        return (ext != null && ext.getParentFile() != null && path.startsWith(ext.getParentFile().getAbsolutePath()))
                || (internal != null && path.startsWith(internal));
    }

    public static Bitmap coverToBitmap(String path) {
        return ImageUtils.loadBitmapFromPath(path);
    }

    public static Bitmap ImageB64StrToBitmap(String data) {
        return ImageUtils.decodeBase64Bitmap(data);
    }

    public static Bitmap loadBitmapFromUrl(Context context, String url) {
        return ImageUtils.downloadBitmap(context, url);
    }

    ////////////////////////////////////// 界面和线程 //////////////////////////////////////

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Context context, Runnable runnable) {
        if (runnable == null) return;
        // On the main thread the runnable runs at once, before this method returns. Otherwise an
        // Activity uses its own runOnUiThread, and any other context posts to the shared main
        // Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            MAIN.post(runnable);
        }
    }

    public static void executeOnBusinessThread(Runnable runnable) {
        BusinessExecutor.execute(runnable);
    }

    public static void toastMsg(final Context context, final String msg) {
        if (context == null || isStringEmpty(msg)) return;
        runOnUiThread(context, new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so the toast does not keep the Activity that was
                // passed in.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toastCenterRoundRectMsg(Context context, String msg) {
        toastPicRoundRectMsg(context, msg, null);
    }

    public static void toastCenterRoundRectMsgDelay(final Context context, final String msg, long delayMs) {
        // The delay starts at the call, and the context is held until the runnable runs.
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastCenterRoundRectMsg(context, msg);
            }
        }, delayMs);
    }

    /**
     * 屏幕中间的圆角提示，可带左侧图片
     */
    public static void toastPicRoundRectMsg(final Context context, final String msg, final Drawable drawable) {
        if (context == null || isStringEmpty(msg)) return;
        runOnUiThread(context, new Runnable() {
            @Override
            public void run() {
                Context app = context.getApplicationContext();
                float density = app.getResources().getDisplayMetrics().density;
                TextView text = new TextView(app);
                text.setText(msg);
                text.setTextColor(Color.WHITE);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setGravity(Gravity.CENTER);
                // Sizes scale with screen density: 12dp padding top and bottom, 24dp left and
                // right.
                int pad = (int) (12 * density);
                text.setPadding(pad * 2, pad, pad * 2, pad);
                GradientDrawable bg = new GradientDrawable();
                // Black at alpha 0xCC, about 80 percent opaque.
                bg.setColor(0xCC000000);
                bg.setCornerRadius(8 * density);
                text.setBackground(bg);
                if (drawable != null) {
                    // The icon is forced to a 24dp square, because setCompoundDrawables draws with
                    // the bounds exactly as set.
                    int size = (int) (24 * density);
                    drawable.setBounds(0, 0, size, size);
                    text.setCompoundDrawables(drawable, null, null, null);
                    text.setCompoundDrawablePadding(pad / 2);
                }
                Toast toast = new Toast(app);
                toast.setView(text);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * 只在日志打开时提示（给接入方看的参数错误）
     */
    public static void showLogToast(Context context, String msg) {
        logBaseE(msg);
        // The error log is always written; only the toast depends on sOpenLog.
        if (sOpenLog) toastMsg(context, msg);
    }

    public static boolean openUrlBySystemBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Resolves the default handler for a bare http link. No result, or the android
            // package, which is the system chooser, means no default browser is set, and false is
            // returned.
            Intent probe = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            android.content.pm.ResolveInfo browser = context.getPackageManager().resolveActivity(probe, PackageManager.MATCH_DEFAULT_ONLY);
            if (browser == null || browser.activityInfo == null || "android".equals(browser.activityInfo.packageName)) {
                return false;
            }
            // Pinning the package skips the chooser and opens that browser directly.
            intent.setPackage(browser.activityInfo.packageName);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            logCommonException(e);
            return false;
        }
    }

    public static void openUrlByBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Always shows a chooser. Both intents carry NEW_TASK so that a non-Activity context
            // can start them.
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            logCommonException(e);
        }
    }

    public static void openBrowser(Context context, String url) {
        openUrlByBrowser(context, url);
    }

    ////////////////////////////////////// 时间 //////////////////////////////////////

    public static String getCurrentTime() {
        // Local time formatted as yyyyMMdd_HHmmss; Locale.US keeps the digits ASCII under any
        // device language.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public static long getDaysBetween(long start, long end) {
        // Counts whole 24-hour periods between two millisecond times, truncated toward zero: 36
        // hours gives 1, and an end before the start gives a negative count.
        return (end - start) / (24L * 60 * 60 * 1000);
    }
}
