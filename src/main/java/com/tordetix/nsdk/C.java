package com.tordetix.nsdk;

/**
 * Short name of {@link NSdkConfig}.
 */
public class C extends NSdkConfig {
}
