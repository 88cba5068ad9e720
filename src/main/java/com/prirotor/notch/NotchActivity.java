/*
 * Unity player activity that runs notch detection once, when its window is attached. It caches the
 * results in static fields and as a JSON string that requestNotchInfo returns.
 */
package com.prirotor.notch;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class NotchActivity extends UnityPlayerActivity
{
    public static boolean _isNotch = false;
    public static int _safeInset = 0;
    public static String _notchType = "0";
    public static String _notchInfo = "{}";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i("Notch", "NotchActivity OnCreate");
    }

    /**
     * Detection runs here rather than in onCreate because the P adapter reads the decor view's
     * root window insets, which are null until the view is attached. Only the P adapter's useNotch
     * is ever called, and the adapter is created, queried and dropped within this one call.
     */
    @Override
    public void onAttachedToWindow()
    {
        Log.i("Notch", "NotchActivity OnAttachedToWindow");

        NotchAdapterFactory.createAdapter();
        _notchType = NotchAdapterFactory._notchAdapter.getNotchType();
        if (_notchType == BaseNotchAdapter.NOTCH_TYPE_P)
        {
            NotchAdapterFactory._notchAdapter.useNotch(this);
        }
        _isNotch = NotchAdapterFactory._notchAdapter.isNotch(this);
        _safeInset =  NotchAdapterFactory._notchAdapter.getSafeInset(this);
        NotchAdapterFactory.destroyAdapter();

        // Produces, for example, {"notch":1,"inset":80,"type":"3"}. Before attachment,
        // requestNotchInfo returns "{}".
        StringBuffer s = new StringBuffer("{\"notch\":");
        s.append(_isNotch ? 1 : 0).append(",\"inset\":");
        s.append(_safeInset).append(",\"type\":\"");
        s.append(_notchType).append("\"}");
        _notchInfo = s.toString();
    }
    
    public static String requestNotchInfo(){
        return _notchInfo;
    }
    
}
