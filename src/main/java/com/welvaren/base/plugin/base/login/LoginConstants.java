package com.welvaren.base.plugin.base.login;

/**
 * Values the login APIs answer with.
 */
public class LoginConstants {
    /** The find-password reply for a token that expired. */
    public static final String INVALID_TOKEN = "invalid_token";
}
