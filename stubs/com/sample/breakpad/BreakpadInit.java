/*
 * Stand-in for the Breakpad sample's com.sample.breakpad.BreakpadInit (native crash dumps; the
 * native library can't load on the JVM). No native crash can happen here, so no dump is ever
 * written.
 */
package com.sample.breakpad;

public class BreakpadInit {
    /**
     * Empty, so dir goes unused; the real call sets up native crash dumps there.
     */
    public static void initBreakpad(String dir) {
    }
}
