/*
 * Where PayView places a popup; only the centre exists.
 */
package com.welvaren.base.plugin.base.pay.third.core.constant;

/**
 * Where the pay screen shows a popup.
 */
public enum PopupType {
    TYPE_CENTER
}
