/*
 * Identity function: decode returns the text exactly as it was passed, null included.
 */
package com.lanvelor.common.image;

/**
 * Named by DebugLog for the hidden marker-file name. The code's own string hiding is not undone:
 * text passes through unchanged, so the marker file it names is never found and debug logging
 * stays off.
 */
class TextDecoder {
    static String decode(String text) {
        return text;
    }
}
