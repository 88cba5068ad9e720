package com.lanvelor.fnsdk.core.listener;

/** Version check result of a platform adapter (nothing in this build reports one). */
public interface SsjjFNUpdateListener {
}
