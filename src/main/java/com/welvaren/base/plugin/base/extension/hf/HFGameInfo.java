/*
 * Parses one game entry from the server's JSON into an id, a link and an orientation, each an
 * empty string when its key is missing. It then hands HFGameLauncher.launch what that method
 * needs: the URL from buildLink and the extras from getLaunchParams, which HFGameLauncher.onCreate
 * reads back to lock the screen orientation.
 */
package com.welvaren.base.plugin.base.extension.hf;

import android.net.Uri;
import android.os.Bundle;

import com.welvaren.utils.Ut;

import org.json.JSONObject;

/**
 * One HF mini-game of the server's game list: its id, its page and how the page is shown.
 */
public class HFGameInfo {
    private String gameId = "";
    private String gameLink = "";
    private String orientation = "";

    public static HFGameInfo fromJson(JSONObject json) {
        HFGameInfo info = new HFGameInfo();
        info.gameId = Ut.getJsonString(json, "game_id", "");
        info.gameLink = Ut.getJsonString(json, "game_link", "");
        info.orientation = Ut.getJsonString(json, "orientation", "");
        return info;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameLink() {
        return gameLink;
    }

    /** The game's page with the chapter and mode asked for (each only when given). */
    public String buildLink(String chapter, String mode) {
        // An empty link gives an empty URL, which HFGameLauncher.launch reports through
        // onOpenFailed instead of opening a screen.
        if (Ut.isStringEmpty(gameLink)) {
            return "";
        }
        // Parameters are appended after the link's own query, so a link ending in ?a=1 with
        // chapter 3 and mode x becomes ?a=1&chapter=3&mode=x.
        Uri.Builder builder = Uri.parse(gameLink).buildUpon();
        if (!Ut.isStringEmpty(chapter)) {
            builder.appendQueryParameter("chapter", chapter);
        }
        if (!Ut.isStringEmpty(mode)) {
            builder.appendQueryParameter("mode", mode);
        }
        return builder.build().toString();
    }

    public Bundle getLaunchParams() {
        Bundle bundle = new Bundle();
        bundle.putString(HFGameLauncher.EXTRA_GAME_ID, gameId);
        bundle.putString(HFGameLauncher.EXTRA_ORIENTATION, orientation);
        return bundle;
    }
}
