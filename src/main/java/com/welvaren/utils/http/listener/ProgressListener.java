package com.welvaren.utils.http.listener;

/**
 * 网络层监听（只保存，不读取）
 */
public interface ProgressListener {
}
