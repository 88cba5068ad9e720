/*
 * A single eager instance turns a callback URL into a PayResult holding the two OAuth values. It
 * keeps no state between calls.
 */
package com.welvaren.third.twitter;

import android.net.Uri;

import com.welvaren.third.bean.PayResult;

/**
 * Twitter web login: reads the tokens of the OAuth callback url (oauth_token, oauth_verifier) as
 * twitterToken and twitterVerifyToken.
 */
public class TwitterEntry {
    private static final TwitterEntry INSTANCE = new TwitterEntry();

    public static TwitterEntry getInstance() {
        return INSTANCE;
    }

    public PayResult getTokens(String callbackUrl) {
        PayResult result = new PayResult();
        if (callbackUrl == null) {
            // A null URL gives an empty PayResult with neither key, unlike a URL that merely lacks
            // the parameters.
            return result;
        }
        Uri uri = Uri.parse(callbackUrl);
        String token = uri.getQueryParameter("oauth_token");
        String verifier = uri.getQueryParameter("oauth_verifier");
        // Missing parameters become "", so both keys are present whenever a URL was given.
        result.put("twitterToken", token == null ? "" : token);
        result.put("twitterVerifyToken", verifier == null ? "" : verifier);
        return result;
    }
}
