/*
 * Opens Facebook's share dialog for a link with the text as its quote, and wires the outcome to
 * the caller's callback through FacebookEntry's CallbackManager.
 */
package com.welvaren.third.fb.core;

import android.app.Activity;
import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.bean.ThirdShareContent;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.fb.FacebookEntry;

/**
 * Facebook link share: code 0 with postId, 1 on error, 2 on cancel.
 */
public class FacebookSocialImpl {

    public void share(Activity activity, ThirdShareContent content, final PayCallback callback) {
        // A new dialog is made for each share and bound to the given activity.
        ShareDialog dialog = new ShareDialog(activity);
        // The callback is registered before show, and the outcome arrives only if activity results
        // are passed to that CallbackManager.
        dialog.registerCallback(FacebookEntry.getInstance().getCallbackManager(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (callback != null) {
                    callback.onCallback(0, "fb share success", new PayResult().put("postId", result.getPostId()));
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCallback(2, "fb share cancel", new PayResult());
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (callback != null) {
                    callback.onCallback(1, error.getMessage(), new PayResult());
                }
            }
        });
        // A null content gives an empty link and an empty quote; a null or empty link leaves the
        // content URL unset instead of being parsed.
        String link = content == null ? "" : content.getLink();
        dialog.show(new ShareLinkContent.Builder()
                .setContentUrl(link == null || link.isEmpty() ? null : Uri.parse(link))
                .setQuote(content == null ? "" : content.getText())
                .build());
    }
}
