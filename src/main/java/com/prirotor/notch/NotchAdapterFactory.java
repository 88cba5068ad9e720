/*
 * Picks one adapter into the shared static _notchAdapter and forwards calls to it. createAdapter
 * must run before the forwarding methods. destroyAdapter clears the field, and after that those
 * methods hit a null reference and return their defaults of false or 0 through their catch blocks.
 */
package com.prirotor.notch;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class NotchAdapterFactory
{
    public  static NotchAdapter _notchAdapter = null;
    private final static String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    private final static String KEY_VERSION_EMUI = "ro.build.version.emui";
    private final static String KEY_VERSION_OPPO = "ro.build.version.opporom";
    private final static String KEY_VERSION_VIVO = "ro.vivo.os.version";
    public final static String NOTCH_TAG = "Notch";
    /**
     * Order settles ties. Any device at API level 28 (P) or above gets PNotchAdapter regardless of
     * vendor properties. Otherwise the first non-empty version key wins, checked in declaration
     * order. If none match or construction throws, BaseNotchAdapter is used, so the field is never
     * null after this returns.
     */
    public static void createAdapter()
    {
        _notchAdapter = null;
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
				_notchAdapter = new PNotchAdapter();
            }
            else if (hasProp(KEY_VERSION_MIUI))
            {
                _notchAdapter = new MiONotchAdapter();
            }
            else if (hasProp(KEY_VERSION_EMUI))
            {
                _notchAdapter = new HWNotchAdapter();
            }
            else if (hasProp(KEY_VERSION_OPPO))
            {
                _notchAdapter = new OPPONotchAdapter();
            }
            else if (hasProp(KEY_VERSION_VIVO))
            {
                _notchAdapter = new VivoNotchAdapter();
            }

        }
        catch(Exception ex)
        {
            Log.i("Notch","Create Adapter Failed:"+ex.getMessage());
            ex.printStackTrace();
        }
        
        if(null == _notchAdapter){
            _notchAdapter = new BaseNotchAdapter();
        }
    }

    public static boolean isNotch(Activity activity)
    {
        try
        {
            return _notchAdapter.isNotch(activity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public static void useNotch(Activity activity)
    {
        try
        {
            _notchAdapter.useNotch(activity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static int getSafeInset(Activity activity)
    {
        try
        {
            return _notchAdapter.getSafeInset(activity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return 0;
    }


    public static void destroyAdapter()
    {
        _notchAdapter = null;
    }

    /**
     * A property counts as present when it is non-empty. SystemPropProxy.getString returns the ""
     * default for unset keys and on any reflection failure, so failures read as absent.
     */
    private static boolean hasProp(String key)
    {
        String val = SystemPropProxy.getString(key,"");
        return !TextUtils.isEmpty(val);
    }
}
