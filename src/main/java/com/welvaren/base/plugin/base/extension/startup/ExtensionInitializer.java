/*
 * Implements the like and share actions for the game's social pages. All of them answer through
 * answer, where code 0 means done, 1 failed and 2 cancelled. Likes open a page and report success
 * at once. Shares either go through the Facebook SDK entry, whose code is passed on, or build a VK
 * share URL for the browser. The share picker lists only the targets whose link parameter is set.
 */
package com.welvaren.base.plugin.base.extension.startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.fb.FacebookEntry;
import com.welvaren.third.bean.ThirdShareContent;
import com.welvaren.utils.Ut;

import java.util.ArrayList;
import java.util.List;

/**
 * The social extensions: like the game's Facebook page, share the game's link to Facebook or VK.
 * Answers carry "type_shared" (facebook / vk / like) and "msg".
 */
public class ExtensionInitializer {

    private static final String TAG = "ExtensionInitializer";

    /** Nothing to prepare: the social SDKs are set up by their own entries. */
    public static void init() {
        Ut.logBaseI(TAG, "social extensions ready");
    }

    /**
     * type 0: like the Facebook page; type 1: a dialog to pick where to share.
     */
    public static void showLikeOrShareDialog(final Activity activity, final SsjjHaiWaiParams params, int type,
                                             String roleId, String serverId, final SsjjHaiWaiListener listener) {
        // Both are needed by every branch below; the failure answer carries an empty type.
        if (activity == null || params == null) {
            answer(listener, 1, "", "param error");
            return;
        }
        Ut.logBaseI(TAG, "role " + roleId + " of server " + serverId + (type == 0 ? " likes" : " shares"));
        if (type == 0) {
            // The same fbLikeUrl is passed as both the app address and the web address, so fbLike
            // falls back to it in the other browser call when the first open fails.
            fbLike(activity, params.get("fbLikeUrl"), params.get("fbLikeUrl"));
            // The answer is 0 right away, whether or not any page actually opened.
            answer(listener, 0, "like", "like page opened");
            return;
        }
        // Targets are listed Facebook first, then VK, and each only when its link is set. With
        // only vkShareLink set, the dialog shows just "VK".
        final List<String> targets = new ArrayList<>();
        if (!Ut.isStringEmpty(params.get("fbShareLink"))) {
            targets.add("Facebook");
        }
        if (!Ut.isStringEmpty(params.get("vkShareLink"))) {
            targets.add("VK");
        }
        if (targets.isEmpty()) {
            answer(listener, 1, "", "nothing to share");
            return;
        }
        // The dialog is built on the UI thread, since callers may be on another thread.
        Ut.runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setItems(targets.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice is matched by label, not by index, so the order of
                                // the list does not matter here.
                                if ("VK".equals(targets.get(which))) {
                                    shareToVk(activity, params, listener);
                                } else {
                                    shareToFacebook(activity, params, listener);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answer(listener, 2, "", "share cancel");
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                answer(listener, 2, "", "share cancel");
                            }
                        })
                        .show();
            }
        });
    }

    public static void shareToFacebook(Activity activity, SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        // A null params gives empty fields; otherwise each field is whatever params.get returns
        // for its key.
        ThirdShareContent content = new ThirdShareContent()
                .setLink(params == null ? "" : params.get("fbShareLink"))
                .setText(params == null ? "" : params.get("fbShareText"))
                .setImagePath(params == null ? "" : params.get("fbShareImageUrl"));
        FacebookEntry.getInstance().shareToFB(activity, content, new PayCallback() {
            @Override
            public void onCallback(int code, String msg, PayResult result) {
                // Facebook's own code and message are passed on unchanged, tagged "facebook".
                answer(listener, code, "facebook", msg);
            }
        });
    }

    /** VK's share page for the link, in the browser. */
    public static void shareToVk(Activity activity, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        String link = params == null ? null : params.get("vkShareLink");
        if (Ut.isStringEmpty(link)) {
            answer(listener, 1, "vk", "no link to share");
            return;
        }
        Uri.Builder url = Uri.parse("https://vk.com/share.php").buildUpon()
                .appendQueryParameter("url", link);
        if (!Ut.isStringEmpty(params.get("vkShareTitle"))) {
            url.appendQueryParameter("title", params.get("vkShareTitle"));
        }
        if (!Ut.isStringEmpty(params.get("vkShareDescription"))) {
            url.appendQueryParameter("description", params.get("vkShareDescription"));
        }
        if (!Ut.isStringEmpty(params.get("vkShareImageUrl"))) {
            url.appendQueryParameter("image", params.get("vkShareImageUrl"));
        }
        boolean opened = Ut.openUrlBySystemBrowser(activity, url.build().toString());
        // The answer reflects only whether a browser accepted the URL, not whether anything was
        // shared.
        answer(listener, opened ? 0 : 1, "vk", opened ? "share page opened" : "no browser");
    }

    /** The page in the Facebook app (url), else its web address (webUrl) in the browser. */
    public static void fbLike(Activity activity, String url, String webUrl) {
        // The second open, with openUrlByBrowser, runs only when url is empty or
        // openUrlBySystemBrowser returned false.
        if (!Ut.isStringEmpty(url) && Ut.openUrlBySystemBrowser(activity, url)) {
            return;
        }
        if (!Ut.isStringEmpty(webUrl)) {
            Ut.openUrlByBrowser(activity, webUrl);
        }
    }

    /**
     * The message is sent twice, as the callback's msg and again under "msg" in the params.
     */
    private static void answer(SsjjHaiWaiListener listener, int code, String type, String msg) {
        if (listener != null) {
            SsjjHaiWaiParams result = new SsjjHaiWaiParams();
            result.add("type_shared", type);
            result.add("msg", msg);
            listener.onCallback(code, msg, result);
        }
    }
}
