/*
 * Stores and reads SDK values in a private SharedPreferences file named crash_game_info. The
 * methods reach it through a static handle that is created lazily from the first Context received
 * and then reused. keepData writes a whole map as strings, and the typed put and get methods
 * handle single strings, ints and longs. The typed getters fall back to fixed defaults when
 * reading throws. getDataString alone reads a different preferences file and opens it on every
 * call.
 */
package com.yh.crashsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

public class SharePreferenceUtil {
    /**
     * Shared by all calls and never reset, so a Context passed later does not change which
     * preferences object is used.
     */
    private static SharedPreferences sharedPreferences;
    private static final String  CRASH_GAME_INFO = "crash_game_info";
    private String TAG = "CrashSdk";

    public static void keepData(Context context, Map<String, Object> map ){
        // A null context, a null map or an empty map means nothing is written.
        if(context == null || map == null || map.isEmpty()){
            return;
        }
        if(sharedPreferences == null){
            sharedPreferences = context.getSharedPreferences(CRASH_GAME_INFO, Context.MODE_PRIVATE);
        }
        boolean shouldCommit = false;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Entries with empty keys or null values are skipped. Other values are stored
                // through String.valueOf, so an Integer 5 is saved as the string 5.
                if (!TextUtils.isEmpty(key) && value != null) {
                    edit.putString(key, String.valueOf(value));
                    shouldCommit = true;
                }
            }
            // Applies only when at least one entry was staged, which avoids an empty write.
            if (shouldCommit) {
                edit.apply();
            }
        } catch (Exception e){
            Log.e("CrashSdk", "keepData异常", e);
            // If an exception occurs during the loop, the entries staged before the failure are
            // still applied.
            try {
                edit.apply();
            } catch (Exception e1) {
                Log.e("CrashSdk", "keepData提交失败", e1);
            }
        }
    }

    public static void clear(Context context){
        if(sharedPreferences==null){
            sharedPreferences = context.getSharedPreferences(CRASH_GAME_INFO, Context.MODE_PRIVATE);
        }
        // Uses commit, so the clear is written synchronously, unlike the other writers, which call
        // apply.
        sharedPreferences.edit().clear().commit();
    }

    public static void putString( Context context, String key, String value) {
        if(sharedPreferences==null){
            sharedPreferences = context.getSharedPreferences(CRASH_GAME_INFO, Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static String getString(Context context,String key, String defValue) {
        if(sharedPreferences == null){
            sharedPreferences = context.getSharedPreferences(CRASH_GAME_INFO, Context.MODE_PRIVATE);
        }
        try {
            // If the key holds a value of another type, getString throws and this returns an empty
            // string rather than defValue.
            return sharedPreferences.getString(key, defValue);
        }catch (Exception e){
            return "";
        }
    }

    public static void putInteger(Context context, String key, Integer value) {
        if(sharedPreferences == null){
            sharedPreferences = context.getSharedPreferences(CRASH_GAME_INFO,Context.MODE_PRIVATE);
        }
        // value must not be null, because putInt unboxes it.
        sharedPreferences.edit().putInt(key, value).apply();
    }


    public static Integer getInteger( Context context,String key, Integer defValue) {
        if(sharedPreferences == null){
            sharedPreferences = context.getSharedPreferences(CRASH_GAME_INFO, Context.MODE_PRIVATE);
        }
        try {
            // defValue is unboxed here. If the stored value has another type, or defValue is null,
            // the fallback is 0 rather than defValue.
            return sharedPreferences.getInt(key, defValue);
        }catch (Exception e){
            return 0;
        }

    }

    public static void putLong(Context context, String key, Long value) {
        if(sharedPreferences == null){
            sharedPreferences = context.getSharedPreferences(CRASH_GAME_INFO,Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putLong(key, value).apply();
    }


    public static Long getLong( Context context,String key, Long defValue) {
        if(sharedPreferences == null){
            sharedPreferences = context.getSharedPreferences(CRASH_GAME_INFO, Context.MODE_PRIVATE);
        }
        try {
            return sharedPreferences.getLong(key, defValue);
        }catch (Exception e){
            return 0l;
        }

    }

    public static String getImie(Context context) {
        if(sharedPreferences == null){
            sharedPreferences = context.getSharedPreferences(CRASH_GAME_INFO, Context.MODE_PRIVATE);
        }
        // Reads the IMIE key written by writeImie, and defaults to an empty string.
        return sharedPreferences.getString("IMIE", "");
    }

    public static void writeImie(Context context, String imie) {
        if(sharedPreferences == null){
            sharedPreferences = context.getSharedPreferences(CRASH_GAME_INFO, Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("IMIE", imie).apply();
    }


    public static String getDataString(Context context, String key){
        if ( null == context )
        {
            return "";
        }

        if ( TextUtils.isEmpty(key))
        {
            return "";
        }

        String data_sp_name = "yhdatasdk_sp";

        // Opens the separate yhdatasdk_sp file directly on each call instead of using the cached
        // handle.
        SharedPreferences sp = context.getSharedPreferences(data_sp_name,Context.MODE_PRIVATE);
        String value = sp.getString(key,"");

        return value;
    }

}
