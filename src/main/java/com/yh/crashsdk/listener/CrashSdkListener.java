/*
 * Callback interface through which the crash module passes an integer code and a string payload to
 * the game.
 */
package com.yh.crashsdk.listener;

/**
 * crash模块给游戏的消息回调
 */
public interface CrashSdkListener {
    void callback(int code, String data);
}
