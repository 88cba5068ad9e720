/*
 * Adapts the untyped EventSink callbacks to typed hooks. Every dispatch method casts view to View
 * and activity to Activity, leaves extra as Object, and calls one on* hook whose default body is
 * empty. Subclasses override only the hooks they need. The hook each dispatch method reaches is
 * fixed in its body and does not always share its name, so check the call before overriding.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

public class ViewEventAdapter implements EventSink {

    @Override
    public void dispatchShown(JSONObject payload, Object view, Object activity) {
        // A view that is not a View, or an activity that is not an Activity, throws
        // ClassCastException before any hook runs; null values pass the casts.
        onClicked(payload, (View) view, (Activity) activity);
    }

    @Override
    public void dispatchShownWithExtra(JSONObject payload, Object view, Object extra, Object activity) {
        onClickedWithExtra(payload, (View) view, extra, (Activity) activity);
    }

    @Override
    public void dispatchClicked(JSONObject payload, Object view, Object activity) {
        onShown(payload, (View) view, (Activity) activity);
    }

    @Override
    public void dispatchClickedWithExtra(JSONObject payload, Object view, Object extra, Object activity) {
        onShownWithExtra(payload, (View) view, extra, (Activity) activity);
    }

    @Override
    public void dispatchHidden(JSONObject payload, Object view, Object activity) {
        onHidden(payload, (View) view, (Activity) activity);
    }

    @Override
    public void dispatchResumed(JSONObject payload, Object view, Object activity) {
        onResumed(payload, (View) view, (Activity) activity);
    }

    @Override
    public void dispatchDismissed(JSONObject payload, Object view, Object activity) {
        // dispatchDismissed is the only dispatch method that reaches onAttached.
        onAttached(payload, (View) view, (Activity) activity);
    }

    @Override
    public void dispatchDismissedWithExtra(JSONObject payload, Object view, Object extra, Object activity) {
        onHiddenWithExtra(payload, (View) view, extra, (Activity) activity);
    }

    /**
     * Empty by default, so an unhandled event is simply ignored.
     */
    public void onShown(JSONObject payload, View view, Activity activity) {

    }

    public void onHidden(JSONObject payload, View view, Activity activity) {

    }

    public void onClickedWithExtra(JSONObject payload, View view, Object extra, Activity activity) {

    }

    public void onHiddenWithExtra(JSONObject payload, View view, Object extra, Activity activity) {

    }

    public void onClicked(JSONObject payload, View view, Activity activity) {

    }

    public void onAttached(JSONObject payload, View view, Activity activity) {

    }

    public void onShownWithExtra(JSONObject payload, View view, Object extra, Activity activity) {

    }

    public void onResumed(JSONObject payload, View view, Activity activity) {

    }
}
