/*
 * Handles the device family found by the KEY_VERSION_OPPO property. Notch presence comes from a
 * package manager system feature, useNotch does nothing, and the inset is a constant.
 */
package com.prirotor.notch;

import android.app.Activity;
import android.util.Log;

public class OPPONotchAdapter implements NotchAdapter
{
    public OPPONotchAdapter()
    {
        Log.i("Notch", "OPPONotchAdapter Created");
    }
    
    public boolean isNotch(Activity activity)
    {
        boolean ret = false;
        try
        {
            ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            Log.i("Notch", "OPPONotchAdapter isNotch:" + Boolean.toString(ret));
        }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("Notch", "OPPO Is Notch exception:" + e.getMessage());
            }
            return ret;
    }

    public void useNotch(Activity activity)
    {
        
    }

    public int getSafeInset(Activity activity)
    {
        // A fixed 80 with no density scaling, unlike the dp2px conversion in VivoNotchAdapter,
        // returned whether or not isNotch is true.
        return 80;
    }

    public String getNotchType()
    {
        return BaseNotchAdapter.NOTCH_TYPE_OPPO;
    }
}
