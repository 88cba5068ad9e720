/*
 * A lazy singleton that picks one ILogin at construction: VkLoginImplV2 when com.vk.id.VKID loads,
 * otherwise VkLoginImplV1 when hasLoginLibs is set, and no login implementation at all otherwise.
 * Every login path is gated by isUseLogin, which needs that implementation, the SDK info from the
 * third-SDK list and both the SDK and login switches. Group join goes through isUseSocial instead.
 * init starts only the login side and logs when the SDK info is missing or the implementation
 * fails to start.
 */
package com.welvaren.third.vk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvaren.third.base.ThirdSdkBase;
import com.welvaren.third.base.interfaces.ILogin;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.vk.core.v1.VkLoginImplV1;
import com.welvaren.third.vk.core.v2.VkLoginImplV2;
import com.welvaren.utils.Ut;

/**
 * VK login (VK ID when present, else the old VK SDK) and group join.
 */
public class VkEntry extends ThirdSdkBase {
    private static VkEntry instance;
    private ILogin loginImpl;

    public static VkEntry getInstance() {
        if (instance == null) {
            synchronized (VkEntry.class) {
                if (instance == null) {
                    instance = new VkEntry();
                }
            }
        }
        return instance;
    }

    private VkEntry() {
        // VK ID is checked first, so when both libraries are present the newer one is used.
        if (hasClass("com.vk.id.VKID")) {
            loginImpl = new VkLoginImplV2();
        } else if (hasLoginLibs) {
            loginImpl = new VkLoginImplV1();
        }
    }

    /**
     * Catches Throwable, so a missing class and a class that fails to load both count as absent.
     */
    private static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void init(Context context) {
        // Without SDK info nothing is initialised, and isUseLogin keeps every login call switched
        // off.
        if (sdkInfo == null) {
            Ut.logCommonE("VkEntry", "请检查第三方SDK清单是否有加入VK SDK");
            return;
        }
        // loginImpl.init runs only when login is switched on. A false result is logged, but it
        // does not stop later login calls.
        if (isUseLogin() && !loginImpl.init(context, null, null)) {
            Ut.logCommonE("VkEntry", "VK登录 初始化失败");
        }
    }

    public boolean isUseLogin() {
        // Reads useLogin from sdkInfo as a VkSdkState. loginImpl is checked first, so with no VK
        // login library every login path below is skipped.
        return loginImpl != null && sdkInfo != null && sdkInfo.useSdk && ((VkSdkState) sdkInfo).useLogin;
    }

    public boolean isUseSocial() {
        // Does not need loginImpl, so group join works without any login library.
        return sdkInfo != null && sdkInfo.useSdk && ((VkSdkState) sdkInfo).useSocial;
    }

    public void login(Activity activity, String codeChallenge, String codeChallengeMethod) {
        if (isUseLogin()) {
            // Packs the PKCE challenge and its method into the request extra. No callback is
            // passed here; the only callback this class hands to loginImpl goes through
            // onActivityResult.
            PayResult request = new PayResult();
            request.put("codeChallenge", codeChallenge);
            request.put("codeChallengeMethod", codeChallengeMethod);
            loginImpl.login(activity, request, null);
        }
    }

    public void logout() {
        if (isUseLogin()) {
            loginImpl.logout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, PayCallback callback) {
        if (isUseLogin()) {
            loginImpl.onLoginResult(requestCode, resultCode, data, callback);
        }
    }

    /**
     * Opens the group's VK page, where the user joins it: code 0 once it is open, 1 otherwise.
     */
    public void joinGroup(Activity activity, Integer groupId, String action, PayCallback callback) {
        // Answers 1 at once, without opening anything, when social is switched off or groupId is
        // null.
        if (!isUseSocial() || groupId == null) {
            callback.onCallback(1, "vk group not available", new PayResult());
            return;
        }
        try {
            // Appends the id to the club page prefix, so id 123 opens the page ending in club123.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/club" + groupId)));
            // Code 0 means only that an app accepted the view intent; whether the user then joins
            // is not reported.
            callback.onCallback(0, "vk group opened", new PayResult().put("groupId", String.valueOf(groupId)));
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles the view intent; its message goes back with
            // code 1.
            callback.onCallback(1, e.getMessage(), new PayResult());
        }
    }

    @Override
    public boolean hasLoginLibs() {
        // Either VK library counts, matching the two branches of the constructor.
        return hasClass("com.vk.sdk.VKSdk") || hasClass("com.vk.id.VKID");
    }

    @Override
    public boolean hasPurchaseLibs() {
        return false;
    }

    @Override
    public boolean hasSocialLibs() {
        // Always true, because group join needs no VK library, only an app that can open the page.
        return true;
    }

    @Override
    public boolean hasEventLibs() {
        return false;
    }

    @Override
    public boolean hasAdLibs() {
        return false;
    }

    @Override
    public boolean hasPushLibs() {
        return false;
    }

    @Override
    public boolean hasCustomerServiceLibs() {
        return false;
    }

    @Override
    public void release() {
    }
}
