/*
 * Receives the non-empty code typed into CodeVerifyDialog when the send button is pressed.
 */
package com.tordetix.nsdk;

interface SendCallback {
    void onSend(String code);
}
