/*
 * Keeps one assistant entry, a "?" TextView pinned to the right middle of an Activity's content,
 * and exchanges routed messages with SdkManager. Outgoing messages are Object[]{route Bundle,
 * null} built by send. Incoming ones reach update once initParam has registered this object as an
 * Observer, and only those addressed to "assistant" are kept. show asks for user and app info on
 * every call, then adds the entry unless it already sits in that same Activity.
 */
package com.welvaren.net;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.SdkManager;

import java.util.Observable;
import java.util.Observer;

/**
 * The assistant: a small entry over the game, shown from the level the app sets. It talks with
 * the SDK through SdkManager's messages (Object[]{Bundle from/to/action, data}): it asks for the
 * user when shown, keeps what the SDK sends it, and its entry opens customer service ("aihelp").
 */
public class Plugin implements Observer {
    private static final Plugin sInstance = new Plugin();

    private Context mShowContext;
    private Bundle mParams = new Bundle();
    private Object mUser;
    private Object mAppInfo;
    /**
     * Set after the first registration, so later initParam calls skip addObserver.
     */
    private boolean mObserving = false;
    private View mEntry;

    public static Plugin getInstance() {
        return sInstance;
    }

    /** Starts listening to the SDK's messages. */
    public synchronized void initParam(Context context) {
        if (!mObserving) {
            SdkManager.getInstance().getObservable().addObserver(this);
            mObserving = true;
        }
    }

    public void init(Context context, Bundle params) {
        // A null bundle becomes an empty one, so send can read "name" without a null check.
        mParams = params == null ? new Bundle() : params;
    }

    public void show(Context context, int level) {
        mShowContext = context;
        // Both requests go out even when context is not an Activity and no entry is drawn.
        send("requestUser");
        send("requestAppInfo");
        if (!(context instanceof Activity)) {
            return;
        }
        if (mEntry != null) {
            // Same Activity as before: the entry is already attached, so nothing is added again.
            if (mEntry.getContext() == context) {
                return;
            }
            // An entry left in an earlier Activity is detached first, then a new one is built for
            // this Activity.
            if (mEntry.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEntry.getParent()).removeView(mEntry);
            }
            mEntry = null;
        }
        Activity activity = (Activity) context;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Without a content frame there is nowhere to attach the entry, so mEntry stays null.
        if (content == null) {
            return;
        }
        TextView entry = new TextView(activity);
        entry.setText("?");
        entry.setTag("assistant_entry");
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send("aihelp");
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        content.addView(entry, params);
        mEntry = entry;
    }

    public Context getShowContext() {
        return mShowContext;
    }

    private void send(String action) {
        Bundle route = new Bundle();
        // The sender name comes from init's params and defaults to "assistant"; the receiver is
        // always "base".
        route.putString("from", mParams.getString("name", "assistant"));
        route.putString("to", "base");
        route.putString("action", action);
        SdkManager.getInstance().onNotifyChanged(new Object[]{route, null});
    }

    @Override
    public void update(Observable observable, Object data) {
        // Anything not shaped as an array of at least two items is ignored; message[0] is then
        // assumed to be a Bundle.
        if (!(data instanceof Object[]) || ((Object[]) data).length < 2) {
            return;
        }
        Object[] message = (Object[]) data;
        Bundle route = (Bundle) message[0];
        // The receiver match ignores case, so "Assistant" also passes.
        if (!"assistant".equalsIgnoreCase(route.getString("to"))) {
            return;
        }
        String action = route.getString("action");
        if ("responseUser".equalsIgnoreCase(action)) {
            mUser = message[1];
        } else if ("responseAppInfo".equalsIgnoreCase(action)) {
            mAppInfo = message[1];
        }
    }
}
