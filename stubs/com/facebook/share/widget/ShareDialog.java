// Stand-in for the Facebook share dialog (com.facebook.share.widget.ShareDialog): no Facebook app
// here. A link share is posted at once under a new post id (logged); one without a link fails.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.UUID;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> shareCallback) {
        callback = shareCallback;
    }

    public void show(ShareLinkContent content) {
        // With no callback registered the share is dropped without any output, while the Facebook
        // dialog still opens without one.
        if (callback == null) {
            return;
        }
        if (content == null || content.getContentUrl() == null) {
            callback.onError(new FacebookException("a link is needed to share"));
            return;
        }
        String postId = UUID.randomUUID().toString().replace("-", "");
        android.util.Log.i("FacebookShare", "post " + postId + ": " + content.getContentUrl() + " \"" + content.getQuote() + "\"");
        callback.onSuccess(new Sharer.Result(postId));
    }
}
