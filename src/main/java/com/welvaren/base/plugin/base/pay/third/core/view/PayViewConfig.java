/*
 * A global static switch that each PayView constructor reads to size its dialog.
 */
package com.welvaren.base.plugin.base.pay.third.core.view;

/**
 * Pay screen layout: full screen, or a sheet with rounded top corners.
 */
public class PayViewConfig {
    public static boolean fullScreen = false;
}
