/*
 * SDK adapter that exposes the ad provider through the SsjjFNAdapter interface. A subclass
 * registers its AbsAdv with setAdv. init then starts the provider on the UI thread through AdvMgr,
 * every invoke call is forwarded to AdvMgr's name dispatch, and exit releases the provider. Login,
 * payment, logging, float bar and lifecycle calls are accepted but do nothing beyond storing the
 * activity or uid.
 */
package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;
import android.content.Intent;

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

public abstract class FNAdvAdapter extends SsjjFNAdapter {
	
	/**
	 * Uid from the last logLoginFinish; it stays "0" until that call.
	 */
	private String mUid = "0";
	private Activity mActivity;
	
	/**
	 * Must run before init and invoke; without a registered provider, init does nothing and invoke
	 * returns false.
	 */
	protected void setAdv(AbsAdv adv) {
		AdvMgr.getInstance().setAdv(adv);
	}
	
	@Override
	public void init(final Activity activity, SsjjFNInitListener listener) {
		// Stored at once and again on the UI thread, so it is already set before the posted task
		// runs.
		mActivity = activity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity = activity;
				long befInitTs = System.currentTimeMillis();
				// Exceptions from provider start-up are printed and swallowed so that the
				// elapsed-time log below still runs; Errors are not caught here.
				try {
					initPlugin(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Logs how long start-up took in ms; for example, a start that began at 1000 and
				// ended at 1120 logs 120.
				LogUtil.i("initPlugin -> " + (System.currentTimeMillis() - befInitTs) + "ms");
			}
		});
	}
	
	private void initPlugin(final Activity activity) {
		AdvMgr.getInstance().init(activity);
	}
	
	@Override
	public boolean invoke(Activity activity, String functionId, SsjjFNParams data, SsjjFNListener listener) {
		return AdvMgr.getInstance().invoke(activity, functionId, data, listener);
	}
	
	/**
	 * There is no payment flow here; the call returns without touching the listener.
	 */
	@Override
	public void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener) {
	}
	
	@Override
	public void exit(SsjjFNExitListener listener) {
		LogUtil.i("adv release");
		// After this the provider is dropped, so fnadv_* calls return false until setAdv registers
		// one again.
		AdvMgr.getInstance().release();
	}

	@Override
	public void hideFloatBar(Activity activity) {
	}

	@Override
	public void showFloatBar(Activity activity) {
	}
	
	@Override
	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
	}
	
	@Override
	public void logRoleLevel(String roleLevel, String serverId) {
	}
	
	@Override
	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
	}
	
	@Override
	public void login(Activity activity) {
		mActivity = activity;
	}
	
	@Override
	public void logout(Activity activity) {
	}
	
	@Override
	public void logLoginFinish(String uid) {
		this.mUid = uid;
		LogUtil.i("tool: logLoginFinish(" + uid + ")");
	}
	
	@Override
	public void showBBS(Activity activity) {
	}
	
	@Override
	public void showUserCenter(Activity activity) {
	}
	
	@Override
	public void showGameCenter(Activity activity) {
	}
	
	@Override
	public void share(Activity activity) {
	}
	
	@Override
	public void logSelectServer(String roleLevel, String userName, String serverId) {
	}
	
	@Override
	public void switchUser(Activity activity) {
	}

	@Override
	public void setUserListener(SsjjFNUserListener listener) {
	}

	@Override
	public void setOauthData(Activity activity, String jsonOauthData) {
	}

	@Override
	public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
	}

	@Override
	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

}
