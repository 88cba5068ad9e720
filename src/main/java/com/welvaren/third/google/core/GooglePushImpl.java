/*
 * Exposes Firebase messaging operations (token, topic subscribe and unsubscribe) as an IPurchase
 * module by delegating each call to the FirebaseManager singleton, passing the caller's
 * PayCallback through.
 */
package com.welvaren.third.google.core;

import android.content.Context;

import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.interfaces.IPurchase;

public class GooglePushImpl implements IPurchase 
{

	@Override
	public boolean init(Context context,PayResult result,PayCallback callback) {
		// Initialization succeeds or fails exactly as FirebaseManager's init does.
		return FirebaseManager.getInstance().init(context);
	}

	/**
	 * Always returns false; no JSON-dispatched actions exist here.
	 */
	public boolean invoke(String json, PayResult result,PayCallback callback) {
		return false;
	}

	/**
	 * 获取FireBase的token
	 */
	public void getFirebaseToken(PayCallback callback)
	{
		FirebaseManager.getInstance().getToken(callback);
	}

	/**
	 * firebase订阅消息
	 * @param topic
	 */
	public void firebasePushSubscribe(String topic,PayCallback callback)
	{
		FirebaseManager.getInstance().subscribe(topic,callback);
	}

	/**
	 * firebase取消订阅消息
	 * @param topic
	 */
	public void firebasePushUnsubscribe(String topic,PayCallback callback)
	{
		FirebaseManager.getInstance().unsubscribe(topic,callback);
	}
}
