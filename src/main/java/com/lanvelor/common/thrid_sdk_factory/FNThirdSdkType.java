/*
 * Store identifiers that serve as keys of FNThirdSdkFactory's strategy map.
 */
package com.lanvelor.common.thrid_sdk_factory;

/**
 * The third-party stores whose FN tool plugins FNThirdSdkFactory reaches.
 */
public enum FNThirdSdkType {
    HUAWEI, ONESTORE, SAMSUNG, AMAZON, CATAPPULT, RUSTORE
}
