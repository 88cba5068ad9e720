/*
 * An empty package-private class.
 */
package com.tordetix.nsdk;

class NSdkAssistant {
}
