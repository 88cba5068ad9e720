/*
 * Applies the asset's JSON once per process onto this class's public static fields by reflection,
 * so a new setting needs only a public static field named "s" plus its key. applicationInit and
 * init both lead to the same guarded load: whichever runs first reads the file, and the other
 * returns at once.
 */
package com.welvaren.base.plugin.base.init.config;

import android.content.Context;

import com.welvaren.utils.Ut;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/**
 * The SDK's local settings, read from the asset {@link #CONFIG_FILE}: each key is a field name
 * without its leading "s" (e.g. "UsePGSLogin": true). Fields the file does not name keep their
 * defaults.
 */
public class WelvarenLocalConfig {
    public static final String CONFIG_FILE = "welvaren/local_config.json";

    public static boolean sUsePGSLogin = false;
    public static boolean sUseGoogleSilentLogin = false;
    public static boolean sUseHWSilentLogin = false;
    public static boolean sUseServerGoogleLoginConfig = false;
    public static boolean sUseFirebasePushSubscribe = false;
    public static boolean sIsOpenExamineMode = false;
    public static boolean sIsUsePureMode = false;
    public static boolean sIsShowProtocolView = false;
    public static boolean sDefaultProtocolChecked = false;
    public static boolean sShowWelBackViewWhenFirstLogin = true;
    public static boolean sShowWelBackToast = true;
    public static boolean sShowBoundTempAccountAutoLoginFailedToast = true;
    public static boolean sLoginThirdAccountAfterAutoFailed = false;
    public static boolean sAutoShowTempWelBackView = false;

    public static String sFirebaseEcc = "amount-times";
    public static String sCustomerUrl = "";
    public static String sIosClientId = "";
    public static String sDomainName = "";
    public static String sDepartment = "";
    public static String sUserAgreementUrl = "";
    public static String sUserPrivacyUrl = "";
    public static String sCancelUserProtocolUrl = "";
    public static String sTranslateType = "google";
    public static int sWebviewOrientation = -1;

    /**
     * Set before the read starts, so a missing or broken file is not tried again later in the
     * process.
     */
    private static boolean sLoaded = false;

    public static void applicationInit(Context context) {
        load(context);
    }

    public static void init(Context context) {
        load(context);
    }

    /**
     * Being synchronized and checking sLoaded means concurrent first calls read the file only
     * once. A null context returns without setting sLoaded, so a later call that has a context
     * still loads.
     */
    private static synchronized void load(Context context) {
        if (sLoaded || context == null) {
            return;
        }
        sLoaded = true;
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // getField finds only public fields, so a key "Loaded" naming the private
                    // sLoaded is logged as unknown, the same as any key with no matching field.
                    Field field = WelvarenLocalConfig.class.getField("s" + key);
                    // Leaves constants and instance fields untouched even when a key names one.
                    if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                        continue;
                    }
                    // The field's type picks the getter: "UsePGSLogin": true sets sUsePGSLogin,
                    // and "WebviewOrientation": 1 sets sWebviewOrientation to 1. Any other field
                    // type is filled with the value read as a string.
                    if (field.getType() == boolean.class) {
                        field.setBoolean(null, json.getBoolean(key));
                    } else if (field.getType() == int.class) {
                        field.setInt(null, json.getInt(key));
                    } else {
                        field.set(null, json.getString(key));
                    }
                } catch (NoSuchFieldException e) {
                    Ut.logBaseE("WelvarenLocalConfig", "unknown key: " + key);
                }
            }
        } catch (Exception e) {
            // This catch is also reached for a missing asset, bad JSON, or a value that cannot be
            // read as its field's type. In the last case the loop ends, so keys that come after it
            // keep their defaults.
            Ut.logBaseI("WelvarenLocalConfig", "no local config: " + e.getMessage());
        }
    }
}
