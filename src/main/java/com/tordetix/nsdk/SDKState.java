/*
 * The SDK lifecycle stages; ordinal() follows the declared order, with Default first.
 */
package com.tordetix.nsdk;

public enum SDKState {
    Default, Initing, Inited, Logined
}
