/*
 * A process-wide singleton sends asynchronous requests through a new short-timeout HttpHelper each
 * time, tagging a copy of the request. The helper and tag stay in fields until any of the three
 * callbacks clears them, and cancel works on whatever helper is current. Each send overwrites both
 * fields, and each completion sets them to null, whichever send started them.
 */
package com.welvaren.base.plugin.base.pay.third.core.http;

import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

public class HttpRequestManager {

	private static volatile HttpRequestManager instance;

	/**
	 * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
	 * built instance, and the lock ensures only one is created.
	 */
	public static HttpRequestManager getInstance() {
		if (instance == null) {
			synchronized (HttpRequestManager.class) {
				if (instance == null) {
					instance = new HttpRequestManager();
				}
			}
		}
		return instance;
	}

	public void send(HttpInfo httpInfo, HttpCallback callback) {
		// Replaces any helper from an earlier send that has not completed, so cancel afterwards
		// reaches only this one.
		httpHelper = HttpHelper.createShortTimeout();
		// tag identifies the running request so that cancel() can address it
		requestTag = "" + (System.currentTimeMillis() + Math.random() * 100);
		HttpInfo info = httpInfo.copy(httpInfo);
		// The tag is set on the object returned by copy, not on the httpInfo the caller passed in.
		info.setRequestTag(requestTag);
		httpHelper.executeAsync(info, new HttpCallback() {
			@Override
			public void onSuccess(HttpResponse httpResponse) {
				// The fields are cleared before the caller is notified, so a cancel made after
				// completion finds no helper. A null callback is allowed and just skips the
				// forwarding.
				httpHelper = null;
				requestTag = null;
				if (callback != null) {
					callback.onSuccess(httpResponse);
				}
			}

			@Override
			public void onFailure(ErrorCodeException e) {
				httpHelper = null;
				requestTag = null;
				if (callback != null) {
					callback.onFailure(e);
				}
			}

			@Override
			public void onCancelled() {
				httpHelper = null;
				requestTag = null;
				if (callback != null) {
					callback.onCancelled();
				}
			}
		});
	}

	private HttpHelper httpHelper;
	private String requestTag;

	public void cancel() {
		// When no request is pending, or after any callback has run, httpHelper is null and this
		// does nothing. Otherwise it passes the current tag with a null value to putGlobalParam on
		// that helper.
		if (httpHelper != null) {
			httpHelper.putGlobalParam(requestTag, null);
		}
	}
}
