/*
 * Extends the host application so that, after the base onCreate runs, the Catappult pay entry is
 * initialized with this application.
 */
package com.lanvelor.fnsdk.tool.catappult;

import com.lanvelor.fnsdk.platform.FNApplication;
import com.lanvelor.fnsdk.tool.catappult.core.CatappultPayEntry;

public class FNCatappultApplication extends FNApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        CatappultPayEntry.getInstance().applicationInit(this);
    }
}
