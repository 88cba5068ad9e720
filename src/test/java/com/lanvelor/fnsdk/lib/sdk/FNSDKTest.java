/*
 * Calls the FN core's built-in functions by name through FNSDK.invoke and checks their answers on
 * a Robolectric activity. setUp initialises FNSDK with that activity and requires code 1, so every
 * test starts from a ready core. The call helper invokes a function and idles the main looper, so
 * answers posted there are already in the returned Back. The click helper presses a button on the
 * latest AlertDialog and idles again, which lets the exit dialog and the permission flow be
 * stepped through. Success answers 1; failures answer -1 and a cancel answers -2.
 */
package com.lanvelor.fnsdk.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.tLog.TLogDataImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubserver.TLogServer;

/** The FN core's built-in functions, called through FNSDK as the game's channel code calls them. */
@RunWith(RobolectricTestRunner.class)
public class FNSDKTest {
    private Activity activity;

    /** The last answer of one call. */
    static class Back implements FNBack {
        /**
         * Stays null until onBack runs, so a null code means no answer has come yet.
         */
        Integer code;
        String msg;
        FNParam param;

        @Override
        public void onBack(int code, String msg, FNParam param) {
            this.code = code;
            this.msg = msg;
            this.param = param;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the channel starts FN (SsjjOverseasNSdk.init).
        Back init = new Back();
        FNSDK.init(new FNParam().putObj("activity", activity), init);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(1), init.code);
    }

    private static Back call(String name, FNParam param) {
        Back back = new Back();
        // Answers may arrive at once or through the main looper; the idle below covers both.
        FNSDK.invoke(name, param, back);
        shadowOf(Looper.getMainLooper()).idle();
        return back;
    }

    private static void click(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // AlertDialog.getButton returns null for a button the dialog does not show, so which must
        // name a shown button.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tlogInitThenEventIsPostedSigned() throws Exception {
        TLogServer server = new TLogServer(0, "TLOG_SIGN_KEY");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Edits the package meta-data that Robolectric serves, so the TLogDataImpl URL key
            // points at the local TLogServer.
            PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            if (info.applicationInfo.metaData == null) {
                info.applicationInfo.metaData = new Bundle();
            }
            info.applicationInfo.metaData.putString(TLogDataImpl.META_TLOG_URL, server.url());

            Back init = call("initLogCustomEvent", new FNParam().put("tlogGameTag", "mrtgd2").put("tlogGamePlat", "mix_us"));
            assertEquals(Integer.valueOf(1), init.code);

            Back event = call("tlogEvent", new FNParam().put("eventName", "open_game"));
            // The event is sent off the main thread. This polls up to 300 times at 10 ms (about 3
            // s), idling the looper each round so the posted answer can be delivered.
            for (int i = 0; i < 300 && event.code == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Integer.valueOf(1), event.code);
            // The server keeps each request's fields as a map. The event name, and the tag and
            // plat given at init, appear as event_name, realgame and platform.
            Map<String, String> sent = server.received.get(0);
            assertEquals("open_game", sent.get("event_name"));
            assertEquals("mrtgd2", sent.get("realgame"));
            assertEquals("mix_us", sent.get("platform"));

            // With the URL emptied, the next event answers -1, so the URL is read again on each
            // event.
            info.applicationInfo.metaData.putString(TLogDataImpl.META_TLOG_URL, "");
            assertEquals(Integer.valueOf(-1), call("tlogEvent", new FNParam().put("eventName", "x")).code);
        } finally {
            server.stop();
        }
    }

    @Test
    public void cutoutFunctions() {
        // Robolectric's window has no display cutout.
        assertEquals(Integer.valueOf(-1), call("hasCutout", new FNParam()).code);
        Back size = call("getCutoutSize", new FNParam());
        assertEquals("0", size.param.get("height"));
        Back bar = call("getStatusBarHeight", new FNParam());
        assertTrue(Integer.parseInt(bar.param.get("statusBarHeight")) >= 0);
        // adaptCutout accepts null params and sets the window's cutout mode to short edges.
        assertEquals(Integer.valueOf(1), call("adaptCutout", null).code);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void shareToOpensTheShareSheet() {
        Back back = call("shareTo", new FNParam().put("title", "t").put("desc", "come play").put("link", "https://example.org/g"));
        assertEquals(Integer.valueOf(1), back.code);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // shareTo starts a chooser that wraps the SEND intent; the intent's text is desc and link
        // joined by a space.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("come play https://example.org/g", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitDialogCancel() {
        Back cancel = call("showExitDialog", new FNParam());
        click(AlertDialog.BUTTON_NEGATIVE);
        // The negative button answers -2.
        assertEquals(Integer.valueOf(-2), cancel.code);
    }

    private static FNParam permissionParams(String permissions) {
        // Builds check params with both the explain dialog and the settings dialog shown after a
        // denial turned on.
        return new FNParam().put("permissions", permissions)
                .put("needShowCustomExplainDialog", "true").put("explainTitle", "Why").put("explainMsg", "We need it")
                .put("needShowCustomRequestDialog", "true").put("title", "Denied").put("msg", "Open settings")
                .put("btnCancelTxt", "").put("btnOkTxt", "");
    }

    private static void permissionResult(String permission, int grant) {
        // Hands over the request code and the permission and grant arrays as an activity's
        // onRequestPermissionsResult receives them; a grant of -1 is PERMISSION_DENIED.
        FNParam result = new FNParam().put("requestCode", String.valueOf(0x4e46));
        result.putObj("permissions", new String[]{permission});
        result.putObj("grantResults", new int[]{grant});
        FNSDK.invoke("onRequestPermissionsResult", result, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkPermissionsDialogsAndResults() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A permission that is already granted is answered 1 with no dialog.
        assertEquals(Integer.valueOf(1), call("checkPermissions", permissionParams(Manifest.permission.CAMERA)).code);

        // Explain dialog declined: denied without asking.
        Back declined = call("checkPermissions", permissionParams(Manifest.permission.RECORD_AUDIO));
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Integer.valueOf(-1), declined.code);
        assertEquals(Manifest.permission.RECORD_AUDIO, declined.param.get("permissions"));

        // Explain dialog accepted: the system asks; a denial offers the settings page.
        Back denied = call("checkPermissions", permissionParams(Manifest.permission.RECORD_AUDIO));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        permissionResult(Manifest.permission.RECORD_AUDIO, -1);
        // The positive button on the post-denial dialog opens the app-details settings screen, and
        // the check still answers -1.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Integer.valueOf(-1), denied.code);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void interruptedPermissionRequestGrantsNothing() {
        Back interrupted = call("checkPermissions", new FNParam().put("permissions", Manifest.permission.RECORD_AUDIO));
        FNParam result = new FNParam().put("requestCode", String.valueOf(0x4e46));
        // Empty result arrays stand for an interrupted request, and the asked permission is
        // reported back with -1.
        result.putObj("permissions", new String[0]);
        result.putObj("grantResults", new int[0]);
        FNSDK.invoke("onRequestPermissionsResult", result, null);
        assertEquals(Integer.valueOf(-1), interrupted.code);
        assertEquals(Manifest.permission.RECORD_AUDIO, interrupted.param.get("permissions"));
    }

    @Test
    public void cfgDataAndDeviceInfo() throws Exception {
        Back cfg = call("getCfgData", null);
        assertEquals(Integer.valueOf(1), cfg.code);
        // cfgJson is JSON whose itp.value must parse as a positive long.
        String itp = new JSONObject(cfg.param.get("cfgJson")).getJSONObject("itp").getString("value");
        assertTrue(Long.parseLong(itp) > 0);

        Back info = call("getDeviceInfo", new FNParam());
        assertEquals(Integer.valueOf(1), info.code);
        assertEquals(activity.getPackageName(), info.param.get("packageName"));
        assertEquals(SsjjFNSDK.VERSION, info.param.get("sdkVersion"));
        // deviceId must be non-empty even under Robolectric.
        assertTrue(info.param.get("deviceId").length() > 0);
    }
}
