/*
 * Creates one NetworkManager and one CacheManager in the constructor and exposes them through a
 * shared instance that getInstance builds on its first call.
 */
package com.tordetix.net;

import com.tordetix.net.manager.CacheManager;
import com.tordetix.net.manager.NetworkManager;

/**
 * 应用组件管理器
 */
public class AppComponents {

    private static AppComponents instance;

    private final NetworkManager networkManager;
    private final CacheManager cacheManager;


    public AppComponents() {
        this.networkManager = new NetworkManager();
        this.cacheManager = new CacheManager();
    }

    /**
     * Later calls return that same object, while the public constructor can still build separate
     * instances with managers of their own.
     */
    public static AppComponents getInstance() {
        if (instance == null) {
            instance = new AppComponents();
        }
        return instance;
    }

    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

}
