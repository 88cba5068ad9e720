/*
 * Immutable wrapper that AuthResultCallback passes to its callback, holding the AuthResult it has
 * just cached.
 */
package com.lanvelor.fn.common.realname.core.model;

import com.lanvelor.fn.common.realname.core.RealnameBase;

/**
 * Answer to an authentication submit: the parsed real-name state.
 */
public class AuthenticationResult {
    public final RealnameBase.AuthResult authResult;

    public AuthenticationResult(RealnameBase.AuthResult authResult) {
        this.authResult = authResult;
    }
}
