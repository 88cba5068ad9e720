/*
 * Keeps process-wide settings in static fields that start as empty strings or false; only the app
 * id, token and session id can be read here.
 */
package com.tordetix.net;

public class AppConfig {

    private static boolean debugEnabled = false;
    private static String appId = "";
    private static String token = "";
    private static String sessionId ="";

    private static String channel = "";
    private static String appSecret = "";

    public  static String getAppId(){
        return  appId;
    }

    public static  String getToken(){
        return token;
    }


    public static  String getSessionId(){
        return sessionId;
    }
}
