/*
 * Reads a JSON map of third-party SDKs, from a string resource or a given string, and starts each
 * one by reflection. For each item, its state class is built, given its enabled funcs and
 * refreshed, then handed to the entry singleton before the entry's init runs. A failure in one
 * item is logged and the loop moves on to the next. Separately, the class keeps one process-wide
 * flag for the consent answer.
 */
package com.welvaren.third;

import android.content.Context;

import com.welvaren.third.base.ThirdSdkBase;
import com.welvaren.third.info.ThirdSdkInfo;
import com.welvaren.utils.Ut;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The third-party SDK list (string resource thirdSdkConfig) and the consent answer.
 * Each list item is keyed by the SDK name:
 * {"google": {"entry": "...GoogleEntry", "state": "...GoogleSdkState", "useSdk": true, "funcs": ["funcLogin", ...]}}
 * init builds each state, switches on its funcs, attaches it to the entry singleton and calls the entry's init.
 */
public class ThirdSdkConfig {
    private static final String TAG = "ThirdSdkConfig";
    private static volatile boolean consentModeAnswered = false;

    public static synchronized void init(Context context) {
        // getIdentifier returns 0 when no string resource of that name exists, which ends init
        // with only a log line.
        int id = context.getResources().getIdentifier("thirdSdkConfig", "string", context.getPackageName());
        if (id == 0) {
            Ut.logCommonE(TAG, "thirdSdkConfig not found");
            return;
        }
        init(context, context.getString(id));
    }

    public static synchronized void init(Context context, String config) {
        JSONObject list;
        try {
            list = new JSONObject(config);
        } catch (Exception e) {
            Ut.logCommonE(TAG, "thirdSdkConfig is not json: " + config);
            return;
        }
        Iterator<String> names = list.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONObject item = list.optJSONObject(name);
            if (item == null) {
                continue;
            }
            String entryClass = item.optString("entry");
            try {
                ThirdSdkInfo state = (ThirdSdkInfo) Class.forName(item.optString("state"))
                        .getConstructor(String.class, String.class, boolean.class)
                        .newInstance(name, entryClass, item.optBoolean("useSdk"));
                List<String> funcs = new ArrayList<>();
                JSONArray funcArray = item.optJSONArray("funcs");
                for (int i = 0; funcArray != null && i < funcArray.length(); i++) {
                    funcs.add(funcArray.optString(i));
                }
                // Funcs are set before refreshState because refreshState reads them; for example,
                // funcs ["funcPurchase"] turns on AmazonSdkState.usePurchase.
                state.setEnabledFuncs(funcs);
                state.refreshState();
                ThirdSdkBase entry = (ThirdSdkBase) Class.forName(entryClass).getMethod("getInstance").invoke(null);
                // The state is attached before init so init can already see it; AmazonEntry.init
                // logs an error when none was attached.
                entry.setSdkInfo(state);
                entry.init(context);
            } catch (Throwable e) {
                Ut.logCommonE(TAG, "start " + name + " failed: " + e);
            }
        }
    }

    public static void setConsentModeAnswered(boolean answered) {
        consentModeAnswered = answered;
    }

    public static boolean hasGdprConsent() {
        return consentModeAnswered;
    }
}
