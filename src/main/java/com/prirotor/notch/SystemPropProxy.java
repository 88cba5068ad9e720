/*
 * Both read paths return the caller's default instead of throwing. getInt and getString need
 * UnityPlayer.currentActivity for its class loader, so with no current activity they fall back to
 * the default. getInt2 and getString2 run the getprop shell command and use the first line of its
 * output.
 */
package com.prirotor.notch;

import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class SystemPropProxy
{
    /*
     * Reads system properties through reflection on android.os.SystemProperties,
     * or through the getprop command (getInt2/getString2).
     */

    public static int getInt(String key,int def){
        // The reflected getInt result comes back boxed, so it is turned into text and parsed back.
        // With currentActivity null or any reflection failure, res stays def.
        int res = def;
        try{
            ClassLoader cl = UnityPlayer.currentActivity.getClassLoader();
            Class SP = cl.loadClass("android.os.SystemProperties");
            Method get = SP.getMethod("getInt", String.class,int.class);
            res = Integer.parseInt(get.invoke(SP, new String( key ), Integer.valueOf(def)).toString());
        }
        catch(Exception e){
            e.printStackTrace();
            Log.i("Notch", "Get SystemProperty Int exception:" + e.getMessage());
        }
        return res;
    }
    
    public static String getString(String key,String def){
        String res = def;
        try{
            ClassLoader cl = UnityPlayer.currentActivity.getClassLoader();
            Class SP = cl.loadClass("android.os.SystemProperties");
            Method get = SP.getMethod("get", String.class, String.class );
            res = get.invoke( SP, new String( key ), def).toString();
        }
        catch(Exception e){
            e.printStackTrace();
            Log.i("Notch", "Get SystemProperty String exception:" + e.getMessage());
        }
        return res;
    }
    
    public static int getInt2(String key,int def)
    {
        String s = getProp(key);
        // An empty or missing line means the property is unset or getprop failed, so def is
        // returned. Non-numeric text such as "abc" also falls back to def below.
        if(TextUtils.isEmpty(s)){
            return def;
        }
        try{
            return Integer.parseInt(s);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return def;
    }
    
    public static String getString2(String key,String def)
    {
        String s = getProp(key);
        if(TextUtils.isEmpty(s)){
            return def;
        }
        return s;
    }

    private static String getProp(String key) {
        BufferedReader inputStream = null;
        String result = null;
        try {
            // The command's first output line is the value. An IOException from starting the
            // command or reading its output returns null, and the reader is closed in finally
            // either way.
            Process process = Runtime.getRuntime().exec("getprop " + key);
            inputStream = new BufferedReader(new InputStreamReader(process.getInputStream()),1024);
            result = inputStream.readLine();
            Log.i("Notch", "GetProp of:" + key + " return:" + result);
        } catch (IOException e) {
            Log.e("Notch", "Unable to read prop " + key + "," + e.getMessage());
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
