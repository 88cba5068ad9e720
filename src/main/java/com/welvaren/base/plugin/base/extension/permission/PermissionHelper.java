/*
 * Builds permission lists for a few fixed needs and funnels them through request. request answers
 * at once when nothing is missing or no runtime request is possible. Otherwise it adds a
 * RequestFragment that asks the system and reports back. The answer always goes through callback,
 * so it is logged and carries null params.
 */
package com.welvaren.base.plugin.base.extension.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.permission.PermissionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: answers 0 when every permission is held (or granted now), 1 otherwise.
 * The request runs in a headless fragment of the given activity, so no activity has to forward
 * the result.
 */
public class PermissionHelper {

    private static final String TAG = "PermissionHelper";
    private static final String FRAGMENT_TAG = "welvaren_permission_request";
    /**
     * Lets the fragment ignore results of any other permission request that reaches it.
     */
    private static final int REQUEST_CODE = 0x3A1;

    /** The permissions asked at start: notifications (API 33+). */
    public static void requestPermissions(Context context, SsjjHaiWaiListener listener) {
        List<String> permissions = new ArrayList<>();
        // Below API 33 the list stays empty, so the answer is 0 without any dialog.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions.add("android.permission.POST_NOTIFICATIONS");
        }
        request(context, null, permissions, listener);
    }

    public static void requestPermissions(Activity activity, String rationale, PermissionType[] types, SsjjHaiWaiListener listener) {
        List<String> permissions = new ArrayList<>();
        if (types != null) {
            for (PermissionType type : types) {
                // Types other than IMAGE add nothing.
                if (type == PermissionType.IMAGE) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        permissions.add("android.permission.READ_MEDIA_IMAGES");
                    } else {
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        // Write access is asked only up to API 28 (P); from API 29 to 32 read
                        // alone is asked.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                    }
                }
            }
        }
        request(activity, rationale, permissions, listener);
    }

    public static void requestCameraPermission(Activity activity, SsjjHaiWaiListener listener) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        request(activity, null, permissions, listener);
    }

    static void request(Context context, String rationale, List<String> permissions, SsjjHaiWaiListener listener) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // A null context counts every permission as missing, which then ends at the
            // non-activity branch with 1.
            if (context == null || context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback(listener, 0, "granted");
            return;
        }
        // Before API 23 (M) permissions cannot be asked at runtime, so a missing one is final.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback(listener, 1, "permission denied");
            return;
        }
        Activity activity = (Activity) context;
        for (String permission : missing) {
            // The rationale is toasted at most once per request, and only when the system says
            // some missing permission warrants it.
            if (!Ut.isStringEmpty(rationale) && activity.shouldShowRequestPermissionRationale(permission)) {
                Ut.toastMsg(activity, rationale);
                break;
            }
        }
        RequestFragment fragment = new RequestFragment();
        // Fields are set before the fragment is added, because its onCreate reads them straight
        // away.
        fragment.permissions = missing.toArray(new String[0]);
        fragment.listener = listener;
        FragmentManager fm = activity.getFragmentManager();
        // Allowing state loss keeps the commit from throwing when the activity has already saved
        // its state.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static void callback(SsjjHaiWaiListener listener, int code, String msg) {
        Ut.logBaseI(TAG, msg);
        if (listener != null) {
            listener.onCallback(code, msg, null);
        }
    }

    /** Asks once when added, answers the listener and removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        SsjjHaiWaiListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment restored by the system has lost these fields, so it asks nothing and
            // never answers.
            if (permissions == null) {
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array, for example from an interrupted request, counts as denied;
            // every entry must be granted for 0.
            boolean granted = grantResults != null && grantResults.length > 0;
            if (grantResults != null) {
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
            }
            // The listener is taken and cleared before answering, so a repeated result call finds
            // null and only logs.
            SsjjHaiWaiListener l = listener;
            listener = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            callback(l, granted ? 0 : 1, granted ? "granted" : "permission denied");
        }
    }
}
