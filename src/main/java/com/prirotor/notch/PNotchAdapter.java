/*
 * Uses the platform display cutout API available from Android P. Notch presence and the top inset
 * come from the decor view's root window insets, and useNotch lets content lay out into the cutout
 * area. Both queries need the view attached, since getRootWindowInsets returns null before then,
 * which is why NotchActivity calls them from onAttachedToWindow.
 */
package com.prirotor.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.List;

public class PNotchAdapter implements NotchAdapter
{
    public PNotchAdapter()
    {
        Log.i("Notch", "Android P NotchAdapter Created");
    }
    
    public boolean isNotch(Activity activity)
    {
		try
        {
            WindowInsets wi = activity.getWindow().getDecorView().getRootWindowInsets();
            if(wi == null) {
                Log.i("Notch","IsNotch,RootWindowInsets null");
                return false;
            }
            DisplayCutout dc = wi.getDisplayCutout();
            if(dc == null){
                Log.i("Notch", "IsNotch,Displaycutout null");
                return false;
            }
            List<Rect> rects = dc.getBoundingRects();
            Log.i("Notch", "IsNotch, rectcount:" + Integer.toString(rects.size()));
            // A notch is reported only when the cutout has at least one bounding rect. Any
            // exception in these steps, including one from the log line above, yields false.
            return !(rects == null || rects.size() == 0);
        }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return false;
    }

    public void useNotch(Activity activity)
    {
        try{
            Log.i("Notch", "Android P Use Notch");
            Window window = activity.getWindow();
            // Fullscreen layout flags let the decor view extend under the status area, and
            // SHORT_EDGES lets the window extend into the cutout on the short edges. setAttributes
            // then applies the changed attributes to the window.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }catch(Exception e){
            Log.e("Notch", "Android P Use Notch failed:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public int getSafeInset(Activity activity)
    {
        try
        {
            WindowInsets wi = activity.getWindow().getDecorView().getRootWindowInsets();
            if (wi != null)
            {
                DisplayCutout dc = wi.getDisplayCutout();
                if (dc != null)
                {
                    // Only the top safe inset is returned, in pixels. Missing insets or a missing
                    // cutout give 0.
                    return dc.getSafeInsetTop();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }
    
    public String getNotchType()
    {
        return BaseNotchAdapter.NOTCH_TYPE_P;
    }

}
