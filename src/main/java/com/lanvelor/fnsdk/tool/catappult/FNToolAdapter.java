/*
 * Connects Catappult payment to the host SDK's adapter interface. init stores the activity and
 * initializes the shared CatappultPayEntry singleton. invoke routes named functions to a purchase,
 * to pay-listener registration or to a currency-code lookup. logEnterGame and onStart call
 * checkOrder on that entry. The stored activity is the shared state: init sets it, logEnterGame
 * and onStart read it, and onDestroy clears it after releasing the entry. Login, account, UI and
 * update hooks are empty here.
 */
package com.lanvelor.fnsdk.tool.catappult;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.tool.catappult.core.CatappultPayEntry;
import com.lanvelor.fnsdk.tool.catappult.core.CatappultProduct;

public class FNToolAdapter extends SsjjFNAdapter {
    /**
     * Holds the activity from the latest init. It is null before init and after onDestroy, so
     * onStart and logEnterGame pass null to checkOrder during those times.
     */
    private Activity mActivity;

    /**
     * These are the function names the host passes to invoke. FUNC_PAY and FUNC_SELECT_LANGUAGE
     * are matched ignoring case there, and the other two only by exact case.
     */
    private static final String FUNC_PAY = "HwCatappultPay";
    private static final String FUNC_SET_PAY_LISTENER = "HwSetCatappultPayListener";
    private static final String FUNC_SELECT_LANGUAGE = "HwSelectLanguage";
    private static final String FUNC_GET_PURCHASE_PRODUCT_CURRENCY_CODE = "hw_api_getPurchaseProductCurrencyCode";

    /**
     * Reports all four names as supported, but invoke returns false for FUNC_SELECT_LANGUAGE, so
     * that name is still reported as not handled.
     */
    @Override
    public boolean isSurportFunc(String funcName) {
        return isIn(funcName, FUNC_PAY, FUNC_SET_PAY_LISTENER, FUNC_SELECT_LANGUAGE, FUNC_GET_PURCHASE_PRODUCT_CURRENCY_CODE);
    }

    /**
     * Stores the activity that onStart and logEnterGame later use and initializes the pay entry
     * with it; the init listener is never called.
     */
    @Override
    public void init(Activity activity, SsjjFNInitListener initListener) {
        mActivity = activity;
        LogUtil.i("tool: init -> " + FNToolConfig.fn_pluginTag);

        CatappultPayEntry.getInstance().init(activity);
    }

    /**
     * Returns true when the name was handled. For FUNC_PAY it returns true even when supportPay is
     * false and no purchase starts; otherwise a CatappultProduct is filled from params and handed
     * to the pay entry.
     */
    @Override
    public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
        boolean ret = false;
        if (FUNC_PAY.equalsIgnoreCase(funcName)) {
            ret = true;
            if(FNToolConfig.supportPay) {
                CatappultProduct product = new CatappultProduct();
                product.parseParam(params);
                CatappultPayEntry.getInstance().pay(activity, product);
            }
        } else if (FUNC_SELECT_LANGUAGE.equalsIgnoreCase(funcName)) {
            ret = false;
        } else if (FUNC_SET_PAY_LISTENER.equals(funcName)) {
            // Registers the caller's listener with the shared pay entry; this branch does not
            // check it for null.
            CatappultPayEntry.getInstance().setPayListener(listener);
            ret = true;
        } else if (FUNC_GET_PURCHASE_PRODUCT_CURRENCY_CODE.equals(funcName)) {
            ret = true;
            // ret is true here even when the product id is empty and the listener only receives an
            // error.
            getPurchaseProductCurrencyCode(activity, params, listener);
        }
        return ret;
    }

    private void launchOsp(final Activity activity, String ospUrl) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(ospUrl));
            if (isAppCoinsWalletInstalled(activity)) {
                intent.setPackage("com.appcoins.wallet");
            }
            activity.startActivityForResult(intent, 10003);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isAppCoinsWalletInstalled(Activity activity) {
        PackageManager packageManager = activity.getApplicationContext().getPackageManager();
        Intent appCoinsWalletIntent = new Intent(Intent.ACTION_VIEW);
        ComponentName info = appCoinsWalletIntent.resolveActivity(packageManager);
        if (info != null) {
            try {
                packageManager.getPackageInfo("com.appcoins.wallet",
                        PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException ignore) {

            }
        }
        return false;
    }

    /**
     * Reads the product id under the key hw_param_product_id. For a null or empty id it reports
     * code 1 with empty params and stops; otherwise the pay entry runs the query and answers the
     * listener.
     */
    private void getPurchaseProductCurrencyCode(Activity activity, SsjjFNParams param, SsjjFNListener listener) {
        String productId = param.get("hw_param_product_id");

        LogUtil.i("getPurchaseProductCurrencyCode - productId: " + productId);

        if (TextUtils.isEmpty(productId)) {
            // With a null listener the empty-id failure is not reported to anyone.
            if (listener != null) {
                listener.onCallback(1, "get currency code failed: productId is empty", new SsjjFNParams());
            }
            return;
        }

        CatappultPayEntry.getInstance().queryProductCurrencyCode(productId, listener);
    }

    /**
     * Payment through this adapter method does nothing; purchases go through invoke with FUNC_PAY.
     */
    @Override
    public void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener) {
    }

    @Override
    public void login(Activity activity) {
    }

    @Override
    public void setOauthData(Activity activity, String oauthData) {
    }

    @Override
    public void setUserListener(final SsjjFNUserListener userListener) {
    }

    @Override
    public void logout(Activity activity) {
    }

    /**
     * Sets the enter-game flag before checkOrder, so the check already runs with it true; the
     * user, role and zone arguments are ignored.
     */
    @Override
    public void logEnterGame(String userId, String role_name, String level, String zone_id, String zone_name) {
        CatappultPayEntry.getInstance().setEnterGame(true);
        CatappultPayEntry.getInstance().checkOrder(mActivity);
    }

    @Override
    public void logSelectServer(String userId, String role_name, String zone_id) {
    }

    @Override
    public void logRoleLevel(String level, String roleId) {
    }

    @Override
    public void logCreateRole(String userId, String name, String roleId, String zone_id) {
    }

    @Override
    public void logLoginFinish(String id) {
        log("tool: logLoginFinish(" + id + ")");
    }

    @Override
    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener updateListener) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * Runs checkOrder on every start, using the activity stored by init rather than the one being
     * started.
     */
    @Override
    public void onStart() {
        CatappultPayEntry.getInstance().checkOrder(mActivity);
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void share(Activity activity) {
    }

    @Override
    public void hideFloatBar(Activity activity) {
    }

    @Override
    public void showBBS(Activity activity) {
    }

    @Override
    public void showFloatBar(Activity activity) {
    }

    @Override
    public void showGameCenter(Activity activity) {
    }

    @Override
    public void showUserCenter(Activity activity) {
    }

    @Override
    public void switchUser(Activity activity) {
    }

    @Override
    public void exit(SsjjFNExitListener exitListener) {
        log("tool: exit");
    }

    @Override
    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Releases the pay entry first, then drops the activity reference, so any later onStart passes
     * null to checkOrder.
     */
    @Override
    public void onDestroy() {
        CatappultPayEntry.getInstance().onRelease();
        mActivity = null;
    }

    private boolean isEmpty(String str) {
        return (str == null) || (str.length() == 0);
    }

    private void log(String msg) {
        LogUtil.i("Catappult --> " + msg);
    }
}
