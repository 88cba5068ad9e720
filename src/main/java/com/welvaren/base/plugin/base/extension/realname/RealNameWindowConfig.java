/*
 * Reads the dialog settings from three optional JSON sections (skip_button, email_verify and
 * texts) into fields that the getters return unchanged.
 */
package com.welvaren.base.plugin.base.extension.realname;

import com.welvaren.utils.Ut;

import org.json.JSONObject;

/**
 * Holds the real-name dialog settings; the field defaults stand whenever a JSON section or key is
 * absent, so an empty or null JSON leaves skip off, threshold 0, email verify on and both tips
 * empty.
 */
public class RealNameWindowConfig {

    private boolean skipEnabled = false;
    private int skipThreshold = 0;
    private boolean emailVerify = true;
    private String topTips = "";
    private String bottomTips = "";

    /**
     * Each call overwrites only the fields of the sections present. Parsing a second JSON that
     * lacks "texts" keeps the tips from the first.
     */
    public RealNameWindowConfig parse(JSONObject json) {
        if (json == null) {
            return this;
        }

        // skip_button
        JSONObject skipButton = Ut.getJsonObject(json, "skip_button");
        if (skipButton != null) {
            // Only the string "yes", in any letter case, turns a switch on; a missing "open" key
            // reads as "no", so skipping stays off.
            skipEnabled = "yes".equalsIgnoreCase(Ut.getJsonString(skipButton, "open", "no"));
            // A missing or unreadable threshold falls back to 0.
            skipThreshold = Ut.getJsonInt(skipButton, "threshold", 0);
        }

        // email_verify
        JSONObject emailVerifyObj = Ut.getJsonObject(json, "email_verify");
        if (emailVerifyObj != null) {
            // emailVerify defaults to true only when the whole "email_verify" object is absent; an
            // object that lacks "open" turns it off.
            emailVerify = "yes".equalsIgnoreCase(Ut.getJsonString(emailVerifyObj, "open", "no"));
        }

        // texts
        JSONObject texts = Ut.getJsonObject(json, "texts");
        if (texts != null) {
            // A "texts" section that lacks one key resets that tip to an empty string, even when
            // an earlier parse had set it.
            topTips = Ut.getJsonString(texts, "top_tips", "");
            bottomTips = Ut.getJsonString(texts, "bottom_tips", "");
        }

        // Returns itself so callers can chain new RealNameWindowConfig().parse(json).
        return this;
    }

    public boolean getSkipEnabled() {
        return skipEnabled;
    }

    public int getSkipThreshold() {
        return skipThreshold;
    }

    public boolean getEmailVerify() {
        return emailVerify;
    }

    public String getTopTips() {
        return topTips;
    }

    public String getBottomTips() {
        return bottomTips;
    }
}
