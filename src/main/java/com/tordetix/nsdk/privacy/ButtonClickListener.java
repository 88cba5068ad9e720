/*
 * Receives a button tap with its list position and the button's type as text.
 */
package com.tordetix.nsdk.privacy;

public interface ButtonClickListener {
    void onButtonClick(int position,String type);
}
