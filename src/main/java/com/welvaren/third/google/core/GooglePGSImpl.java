/*
 * Wraps Google Play Games Services calls made for an activity: achievements, leaderboards, events,
 * friends, player profiles and sign-in. init must run first, because it stores the context and
 * creates the GamesSignInClient that the sign-in methods use, and several methods later cast that
 * stored context to Activity. Most calls only log their outcome, while loadEvents reports through
 * a PayCallback. The extended sign-in chains isAuthenticated, requestServerSideAccess and a
 * recall-session request. withTimeout wraps the caller's callback so it receives at most one
 * result, and a failure if nothing arrives within 10 seconds.
 */
package com.welvaren.third.google.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.FriendsResolutionRequiredException;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.RecallAccess;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.gamessignin.AuthResponse;
import com.google.android.gms.games.gamessignin.AuthScope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.welvaren.third.bean.PayResult;
import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.base.interfaces.IPurchase;
import com.welvaren.utils.Ut;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GooglePGSImpl implements IPurchase 
{
	/**
	 * Set by init and later cast to Activity by signInSilently, fetchSessionId and
	 * startSignInIntent, so init must be given an Activity.
	 */
	private Context context;
	/**
	 * Stays null until init succeeds; every sign-in method except signInPGS checks for null before
	 * using it.
	 */
	private GamesSignInClient signInClient;

	/**
	 * A non-Activity context fails the cast, and the ClassCastException is caught so init returns
	 * false. By then context is already stored and the SDK initialized, but signInClient is still
	 * null.
	 */
	@Override
	public boolean init(Context context,PayResult result,PayCallback callback) {
		try {
			this.context = context;
			PlayGamesSdk.initialize(context);
			signInClient = PlayGames.getGamesSignInClient((Activity)context);
			return true;
		} catch (Exception e) {
			Ut.logBaseException(e);
			return false;
		}
	}

	/**
	 * Always returns false; this module takes no JSON-dispatched actions.
	 */
	public boolean invoke(String json, PayResult result,PayCallback callback) {
		return false;
	}

	/**
	 * 解锁成就
	 * @param activity
	 * @param achievementId
	 */
	public void unlockAchievements(final Activity activity,final String achievementId)
	{
		Ut.logBaseI("执行成就解锁：" + achievementId);
		// The returned task is not observed, so a failed unlock is not reported here.
		PlayGames.getAchievementsClient(activity).unlock(achievementId);
	}

	/**
	 * 解锁阶段性成就
	 */
	public void unlockIncrementAchievements(final Activity activity,final String achievementId,final int step)
	{
		Ut.logBaseI("执行阶段性成就解锁：" + achievementId + ",step:" + step);
		// Adds step to the incremental achievement's progress.
		PlayGames.getAchievementsClient(activity).increment(achievementId,step);
	}

	/**
	 * 显示成就界面
	 * @param activity
	 */
	public void showAchievements(final Activity activity)
	{
		Ut.logBaseI("显示成就列表界面");
		try {
			// The intent is fetched asynchronously, and the UI opens only on success. Request code
			// 9003 lets the activity's onActivityResult tell this screen's result apart. The
			// surrounding try catches only exceptions thrown while the call is being set up;
			// asynchronous failures go to the failure listener.
			PlayGames.getAchievementsClient(activity).getAchievementsIntent()
			.addOnSuccessListener(new OnSuccessListener<Intent>()
					{
				@Override
				public void onSuccess(Intent intent) {
					activity.startActivityForResult(intent, 9003);
				}
					}).addOnFailureListener(new OnFailureListener()
							{
						@Override
						public void onFailure(Exception e) {
							Ut.logBaseE("显示成就列表失败：" + e.getMessage());
						}
							});
		} catch (Exception e) {
			Ut.logBaseException(e);
		}
	}

	/**
	 * 提交分数至排行版
	 * @param activity
	 * @param leaderboardId
	 * @param score
	 */
	public void leaderBoardSubmitScore(final Activity activity,final String leaderboardId,final long score)
	{
		// Each submission runs on a new thread, and its try catches only exceptions thrown
		// synchronously by submitScore.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Ut.logBaseI("排行版分数提交：" + leaderboardId + ",score:" + score);
				try {
					PlayGames.getLeaderboardsClient(activity).submitScore(leaderboardId, score);
				} catch (Exception e) {
					Ut.logBaseException(e);
				}
			}
		}).start();
	}

	/**
	 * 显示排行版
	 * @param activity
	 */
	public void showLeaderBoard(final Activity activity,final String leaderboardId)
	{
		Ut.logBaseI("显示排行版");
		try {
			// Same pattern as showAchievements, using request code 9004 for this leaderboard's
			// screen.
			PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(leaderboardId)
			.addOnSuccessListener(new OnSuccessListener<Intent>()
					{
				@Override
				public void onSuccess(Intent intent) {
					activity.startActivityForResult(intent, 9004);
				}
					}).addOnFailureListener(new OnFailureListener()
							{
						@Override
						public void onFailure(Exception e) {
							Ut.logBaseE("显示排行版失败：" + e.getMessage());
						}
							});
		} catch (Exception e) {
			Ut.logBaseException(e);
		}
	}

	/**
	 * 提交事件
	 */
	public void submitEvent(final Activity activity,final String eventId,final int s)
	{
		Ut.logBaseI("提交事件：" + eventId);
		try {
			// Increments the event's count by s.
			PlayGames.getEventsClient(activity).increment(eventId,s);
		} catch (Exception e) {
			Ut.logBaseException(e);
		}
	}

	/**
	 * 获取事件列表
	 */
	public void loadEvents(final Activity activity,final PayCallback callback)
	{
		// The true argument forces a reload from the server instead of using cached data.
		PlayGames.getEventsClient(activity)
        .load(true)
        .addOnCompleteListener(new OnCompleteListener<AnnotatedData<EventBuffer>>() {
            @Override
            public void onComplete(Task<AnnotatedData<EventBuffer>> task) 
            {
                if (task.isSuccessful()) 
                {
                	int code = 0;
                    String msg = "";
    				PayResult result = new PayResult();
                    // Each event is stored in result under its display name, and the callback gets
                    // code 0 and an empty message.
                    EventBuffer buffer = task.getResult().get();
                    for(Event event : buffer)
                    {
                    	result.put(event.getName(), event);
                    }
                    if (callback != null) {
						callback.onCallback(code, msg, result);
					}
                } 
                else 
                {
                	// The defaults are used when the exception is not an ApiException. The
                	// callback always receives code 1, with the message and code embedded in its
                	// text; for example, an ApiException with status 4 produces "... code = 4".
                	int code = 10;
                    String msg = "Unknown error";
                    Exception e = task.getException();
                    if(e instanceof ApiException)
                    {
						ApiException apiException = (ApiException) e;
						msg = apiException.getMessage();
						code = apiException.getStatusCode();
                    	Ut.logBaseE("Failed to load events: " + msg + ", code = " + code);
                    }
                    if(callback != null)
                    {
                    	callback.onCallback(1, "Failed to load events: msg = " + msg + ", code = " + code,new PayResult());
                    }
                }
            }
        });
	}

	public void getPGSPlayFriends(final Activity activity,int pageSize,final PayCallback mPayCallback)
	{
		// The false argument means cached friend data may be used. When the player has not yet
		// granted friends-list consent, the failure path launches the consent resolution.
		PlayGames.getPlayersClient(activity).loadFriends(pageSize, false).addOnSuccessListener(new OnSuccessListener<AnnotatedData<PlayerBuffer>>()
				{
			@Override
			public void onSuccess(AnnotatedData<PlayerBuffer> result) {
				PlayerBuffer playerBuffer = result.get();
			}
				}).addOnFailureListener(new OnFailureListener()
						{
					@Override
					public void onFailure(Exception e) {
						if(e instanceof FriendsResolutionRequiredException)
						{
							FriendsResolutionRequiredException exception = (FriendsResolutionRequiredException) e;
							// The resolution is started with startIntentSenderForResult, so the
							// consent screen's result comes back to the activity with request code
							// 9006.
							PendingIntent pendingIntent = exception.getResolution();
							try {
								activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 9006, null, 0, 0, 0,null);
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					}
						});
	}

	/**
	 * 显示好友资料界面
	 * @param activity
	 * @param playerId
	 */
	public void showPlayerProfile(final Activity activity,String playerId)
	{
		// Opens the profile-comparison screen for playerId, using request code 9005.
		PlayGames.getPlayersClient(activity).getCompareProfileIntent(playerId).addOnSuccessListener(new OnSuccessListener<Intent>()
				{
			@Override
			public void onSuccess(android.content.Intent intent) {
				activity.startActivityForResult(intent, 9005);
			}
				}).addOnFailureListener(new OnFailureListener()
						{
					@Override
					public void onFailure(Exception e) {
						Ut.logBaseE("显示好友资料界面失败：" + e.getMessage());
					}
						});
	}

	/**
	 * 检测当前是否已登陆谷歌账号
	 */
	public void checkIfAutomaticallySignedIn()
	{
		// Returns silently when init has not created the client.
		if(signInClient == null)
		{
			return;
		}
		signInClient.isAuthenticated().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>()
				{
			@Override
			public void onComplete(Task<AuthenticationResult> task) {
				// The short-circuit means getResult is read only from a successful task.
				boolean isAuthenticated = task.isSuccessful() &&
						task.getResult().isAuthenticated();
				if(isAuthenticated)
				{
				}
			}
				});
	}

	/**
	 * 进行pgs登陆
	 * @param activity
	 */
	public void signInPGS(final Activity activity)
	{
		// This reads the meta-data key "com.welvaren.google.android.oauthclientid", which differs
		// from the key used by signInSilently.
		String androidClientId = Ut.getMetaDataString(activity,"com.welvaren.google.android.oauthclientid");
		List<AuthScope> list = new ArrayList<AuthScope>();
		list.add(AuthScope.EMAIL);
		// signInClient is not null-checked here, so init must have succeeded first. The false
		// argument does not force a refresh token, and only the EMAIL scope is requested.
		signInClient.requestServerSideAccess(androidClientId,false,list).addOnCompleteListener(new OnCompleteListener<AuthResponse>()
				{
			@Override
			public void onComplete(Task<AuthResponse> task) 
			{
				// A failed or cancelled task is only logged; getResult is reached only on success.
				if (!task.isSuccessful())
				{
					Ut.logBaseE("signInPGS failed: " + (task.getException() != null ? task.getException().getMessage() : "cancelled"));
					return;
				}
				AuthResponse response = task.getResult();
				String serverAuthCode = response.getAuthCode();
				// Logs only whether a code arrived, never the code itself.
				Ut.logBaseI("code received:" + !Ut.isStringEmpty(serverAuthCode));
			}
				});
	}

	// ==================== PGS 扩展登录方法 ====================

	public interface PGSLoginCallback {
		/**
		 * sessionId may be an empty string when the recall session could not be obtained.
		 */
		void onSuccess(String authCode, String sessionId);
		void onFailure(String message);
	}

	// PGS 总体超时时间（毫秒），覆盖 isAuthenticated + requestServerSideAccess 整个链路
	private static final long PGS_TIMEOUT_MS = 10_000L;

	/**
	 * 将回调包装为"带超时 + 防重入"的版本
	 * 无论后续网络回调最终是成功还是失败，都只能生效一次
	 */
	private PGSLoginCallback withTimeout(final PGSLoginCallback callback) {
		// Returns null for a null callback, so callers must null-check the result, as
		// signInSilently does before each use.
		if (callback == null) {
			return null;
		}
		// Shared by the timeout runnable and both wrapper methods. compareAndSet lets only the
		// first of them to flip the flag deliver a result; later ones are logged and dropped.
		final AtomicBoolean finished = new AtomicBoolean(false);
		// Bound to the main looper, so the timeout failure is delivered on the main thread
		// whatever thread wrapped the callback.
		final Handler handler = new Handler(Looper.getMainLooper());
		final Runnable timeoutRunnable = new Runnable() {
			@Override
			public void run() {
				if (finished.compareAndSet(false, true)) {
					Ut.logBaseE("PGS signInSilently timeout after " + PGS_TIMEOUT_MS + "ms");
					callback.onFailure("PGS sign in timeout (10s)");
				}
			}
		};
		// The timer starts when the callback is wrapped, so the 10 seconds cover the whole chain,
		// not a single request.
		handler.postDelayed(timeoutRunnable, PGS_TIMEOUT_MS);
		return new PGSLoginCallback() {
			@Override
			public void onSuccess(String authCode, String sessionId) {
				if (finished.compareAndSet(false, true)) {
					// Cancels the pending timeout. Even if it still ran, the flag would already be
					// set and it would do nothing.
					handler.removeCallbacks(timeoutRunnable);
					callback.onSuccess(authCode, sessionId);
				} else {
					Ut.logBaseW("PGS signInSilently onSuccess ignored, already finished (likely timeout)");
				}
			}
			@Override
			public void onFailure(String message) {
				if (finished.compareAndSet(false, true)) {
					handler.removeCallbacks(timeoutRunnable);
					callback.onFailure(message);
				} else {
					Ut.logBaseW("PGS signInSilently onFailure ignored, already finished (likely timeout): " + message);
				}
			}
		};
	}

	/**
	 * PGS 扩展登录：isAuthenticated → requestServerSideAccess(authCode) → fetchSessionId(sessionId)
	 * 成功时回调 onSuccess(authCode, sessionId)，失败时回调 onFailure(reason)
	 */
	public void signInSilently(final PGSLoginCallback callback) {
		// No timer exists yet at this point, so this failure is reported directly and
		// synchronously.
		if (signInClient == null) {
			Ut.logBaseE("PGS signInSilently failed: GamesSignInClient not initialized");
			if (callback != null) callback.onFailure("GamesSignInClient not initialized");
			return;
		}
		Ut.logBaseI("PGS signInSilently start...");
		// Wrapping happens before the first asynchronous call, so the timer covers isAuthenticated
		// too.
		final PGSLoginCallback timedCallback = withTimeout(callback);
		signInClient.isAuthenticated().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
			@Override
			public void onComplete(Task<AuthenticationResult> isAuthTask) {
				boolean isAuthenticated = isAuthTask.isSuccessful()
						&& isAuthTask.getResult().isAuthenticated();
				if (isAuthenticated) {
					Ut.logBaseI("PGS isAuthenticated success, get authCode...");
					// 获取 authCode
					String androidClientId = Ut.getMetaDataString(
							(android.app.Activity) context, "com.welvaren.google.oauthclientid");
					// The client ID comes from the meta-data key
					// "com.welvaren.google.oauthclientid", read through the stored context. An
					// empty value fails at once without requesting server access.
					if (Ut.isStringEmpty(androidClientId)) {
						Ut.logBaseE("PGS androidClientId is empty");
						if (timedCallback != null) timedCallback.onFailure("Android Client ID not configured");
						return;
					}
					List<AuthScope> scopes = new ArrayList<AuthScope>();
					scopes.add(AuthScope.EMAIL);
					signInClient.requestServerSideAccess(androidClientId, false, scopes)
							.addOnCompleteListener(new OnCompleteListener<AuthResponse>() {
								@Override
								public void onComplete(Task<AuthResponse> getAuthTask) {
									// Success also requires a non-null result before the auth code
									// is read.
									if (getAuthTask.isSuccessful() && getAuthTask.getResult() != null) {
										String authCode = getAuthTask.getResult().getAuthCode();
										Ut.logBaseI("PGS get authCode success");
										// Passes the wrapped callback on, so the final success
										// still goes through the finished flag and cancels the
										// timer.
										fetchSessionId(authCode, timedCallback);
									} else {
										String error = getAuthTask.getException() != null
												? getAuthTask.getException().getMessage() : "Unknown error";
										Ut.logBaseE("PGS get authCode failed: " + error);
										if (timedCallback != null)
											timedCallback.onFailure("Failed to get auth code: " + error);
									}
								}
							});
				} else {
					// A failed task and a player who is not signed in both end up here with the
					// same "Not authenticated" message.
					Ut.logBaseI("PGS isAuthenticated failed");
					if (timedCallback != null) timedCallback.onFailure("Not authenticated");
				}
			}
		});
	}

	/**
	 * 获取 PGS sessionId，然后回调最终结果
	 * 若 sessionId 获取失败，仍以空字符串继续返回成功（避免影响登录流程）
	 */
	private void fetchSessionId(final String authCode, final PGSLoginCallback callback) {
		try {
			// Relies on init having stored an Activity; a failed cast lands in the catch below.
			Activity act = (Activity) context;
			PlayGames.getRecallClient(act).requestRecallAccess()
					.addOnSuccessListener(new OnSuccessListener<RecallAccess>() {
						@Override
						public void onSuccess(RecallAccess recallAccess) {
							String sessionId = recallAccess.getSessionId();
							Ut.logBaseI("PGS get sessionId success: " + sessionId);
							if (callback != null) callback.onSuccess(authCode, sessionId);
						}
					})
					.addOnFailureListener(new OnFailureListener() {
						@Override
						public void onFailure(Exception e) {
							Ut.logBaseW("PGS get sessionId failed: " + e.getMessage() + ", continue with empty sessionId");
							// A recall failure still reports success, so login continues; for
							// example, the caller receives onSuccess(authCode, "").
							if (callback != null) callback.onSuccess(authCode, "");
						}
					});
		} catch (Exception e) {
			Ut.logBaseException(e);
			// Synchronous errors are handled the same way: success with an empty sessionId.
			if (callback != null) callback.onSuccess(authCode, "");
		}
	}

	/**
	 * PGS静默登陆
	 */
	public void signInSilently()
	{
		// With a null callback, withTimeout returns null, no timer is posted, and results are only
		// logged.
		signInSilently(null);
	}

	/**
	 * 拉起登陆界面
	 */
	public void startSignInIntent()
	{
		if(signInClient == null)
		{
			return;
		}
		// Starts the interactive sign-in flow. On success it requests a recall session only to log
		// its sessionId; there is no failure listener, so a failed recall request goes unlogged.
		signInClient.signIn().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>()
				{
			@Override
			public void onComplete(Task<AuthenticationResult> task) 
			{
				boolean isAuthenticated = task.isSuccessful() &&
						task.getResult().isAuthenticated();
				if(isAuthenticated)
				{
					Ut.logBaseI("pgs登陆成功");
					PlayGames.getRecallClient((Activity)context).requestRecallAccess().addOnSuccessListener(new OnSuccessListener<RecallAccess>()
             		{
             			 @Override
             			 public void onSuccess(RecallAccess info) 
             			 {
                 			Ut.logBaseI("pgs获取到的sessionId：" + info.getSessionId());
                 		 }
             		});
				}
				else
				{
					Ut.logBaseI("pgs登陆失败:");
				}
			}
				});
	}
}
