/*
 * Declares the four outcomes of login and switch user: completion with a Bundle, DialogError,
 * cancel, or WelvarenException.
 */
package com.welvaren.net;

import android.os.Bundle;

/**
 * Result of the login and switch-account flows.
 */
public interface WelvarenDialogListener {
    void onComplete(Bundle values);

    void onError(DialogError e);

    void onCancel();

    void onWelvarenException(WelvarenException e);
}
