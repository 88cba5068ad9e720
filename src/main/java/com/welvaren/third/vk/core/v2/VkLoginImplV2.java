/*
 * Runs VK ID login through a separate VkLoginActivity and reads the outcome from its result
 * intent. init reaches the VKID class only by reflection and calls Companion.init(context),
 * returning false if any step throws, for example when the class is absent. login passes optional
 * code challenge values as extras and starts the activity with request code 1001. onLoginResult
 * handles only that code and maps RESULT_OK, RESULT_CANCELED and any other result to callback
 * codes 0, 2 and 1.
 */
package com.welvaren.third.vk.core.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.interfaces.ILogin;
import com.welvaren.third.vk.core.VkLoginActivity;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.common.log.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VkLoginImplV2 implements ILogin {

    public VkLoginImplV2() {
    }

    @Override
    public boolean init(Context context, PayResult payResult, PayCallback payCallback) {
        try {
            Logger2.log("进行vk初始化");
            // Companion is the static field Kotlin emits for a companion object; init(Context) is
            // looked up on its runtime class and invoked on that instance.
            Class<?> kClass=Class.forName("com.vk.id.VKID");
            Field fs=kClass.getField("Companion");
            Object kType=fs.get(null);
            Method m=kType.getClass().getMethod("init",Context.class);
            m.invoke(kType,context);
        }catch (Throwable e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void login(Activity activity, PayResult payResult, PayCallback payCallback) {
        // Both values are optional; a null one leaves its extra off the intent rather than adding
        // a null extra.
        String method = payResult.get("codeChallengeMethod");
        String challenge = payResult.get("codeChallenge");

        Intent intent = new Intent(activity, VkLoginActivity.class);
        if (method != null) {
            intent.putExtra("vkCodeChallengeMethod", method);
        }
        if (challenge != null) {
            intent.putExtra("vkCodeChallenge", challenge);
        }
        // 1001 must equal the code checked in onLoginResult, or the result is only logged there.
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public void logout() {
    }

    @Override
    public void onLoginResult(int requestCode, int resultCode, Intent data, PayCallback payCallback) {
        // Any other request code is only logged, and the callback is not called.
        if (requestCode == 1001) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // 登录成功
                    Ut.logBaseI("VkLoginImpl", "vk client login successful");
                    if (payCallback != null) {
                        PayResult payResult = new PayResult();
                        // On RESULT_OK a null data would throw here, and the catch below turns
                        // that into a code-1 callback.
                        payResult.put("vkLoginToken", data.getStringExtra("vkLoginToken"));
                        payResult.put("vkUserId", data.getStringExtra("vkUserId"));
                        payResult.put("VK_AUTH_CODE", data.getStringExtra("VK_AUTH_CODE"));
                        payResult.put("VK_AUTH_DEVICE_ID", data.getStringExtra("VK_AUTH_DEVICE_ID"));
                        payResult.put("vkCodeChallenge", data.getStringExtra("vkCodeChallenge"));
                        payResult.put("vkAuthState", data.getStringExtra("vkAuthState"));
                        payCallback.onCallback(0, "vk login successful", payResult);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // 用户取消登录
                    Ut.logBaseI("VkLoginImpl", "vk login cancel");
                    if (payCallback != null) {
                        // Cancellation has its own code 2 and is neither logged as an error nor
                        // reported.
                        payCallback.onCallback(2, "user cancel", null);
                    }
                } else {
                    // 登录失败
                    String errorMsg = "未知错误";
                    // When data is present, its vkErrorMsg extra replaces the default text even if
                    // absent, since getStringExtra then returns null.
                    if (data != null) {
                        errorMsg = data.getStringExtra("vkErrorMsg");
                    }
                    if (payCallback != null) {
                        payCallback.onCallback(1, errorMsg, null);
                    }
                    Ut.logCommonE("VkLoginImpl", "vk client login error:" + errorMsg);
                    // Other failures are reported under code 203016 with the message.
                    ReportManager.getInstance().reportError(203016, " error message:" + errorMsg);
                }
            } catch (Exception e) {
                if (payCallback != null) {
                    payCallback.onCallback(1, "vk login exception: " + e.getMessage(), null);
                }
                Ut.logCommonE("VkLoginImpl", "vk login exception:" + e.getMessage());
                ReportManager.getInstance().reportError(203016, "vk login exception:" + e.getMessage());
            }
        } else {
            Ut.logBaseI("VkLoginImpl", "登录时间id："+requestCode);
        }
    }

    public boolean invoke(String tag, PayResult payResult, PayCallback payCallback) {
        return false;
    }
}
