/*
 * Detects screenshots by watching for new images in the media store and reports each one to a
 * registered listener. A content-change event records the latest URI and restarts a 500 ms delayed
 * check on a main-looper handler, so a burst of changes leads to one check. The check looks up
 * that single image, or scans images added in the last ten seconds when the URI names a collection
 * or the lookup fails. An image counts as a screenshot by keywords in its path or folder or by
 * file-name prefixes, and its id is remembered so it is not reported twice. startObserving only
 * requests read-storage permission through the SDK's permission flow, with dialog texts that may
 * be localized by getString and formatString; the single instance must first be created with
 * getInstance(Context).
 */
package com.lanvelor.fnsdk.core.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.util.permission.PermissionMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScreenshotObserver 
{
	ContentResolver resolver;
	ScreenshotObserver.ScreenshotContentObserver observer;
	Handler handler;
	/**
	 * Volatile so the double-checked locking in getInstance(Context) never hands out a partly
	 * built instance.
	 */
	private static volatile ScreenshotObserver instance;
	private static final Object LOCK = new Object();
	private Context appContext;
	private long lastCheckTime = 0;
	/**
	 * Ids already reported, oldest first; both check paths consult it so one image is never
	 * reported twice while its id is among the last 50 kept.
	 */
	private List<Long> recentIds = new ArrayList<>();
	ScreenshotObserver.ScreenshotListener listener;

	// 触发多次，记录最近的URI
	Uri lastUri = null;
	/**
	 * A single shared Runnable, so handler.removeCallbacks can cancel a pending check before a new
	 * one is posted.
	 */
	private Runnable checkRunnable = new checkScreenReunnable();
	
	public interface ScreenshotListener 
	{
		void onScreenshotTaken(String screenPath, Uri screenShotUri);
		void onFail(int code, String s);
	}
	
	/**
	 * Keeps the application context rather than the caller's, so the long-lived singleton holds no
	 * Activity; the handler runs posted checks on the main thread.
	 */
	private ScreenshotObserver(Context context) 
	{
		appContext = context.getApplicationContext();
		this.resolver = appContext.getContentResolver();
		this.handler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * Returns the application label, or "" when the package lookup fails; the label is substituted
	 * into the localized dialog messages.
	 */
	private String getAppName(Context context) 
	{
		PackageManager manager = context.getPackageManager();
		String appName = "";
		try 
		{
			PackageInfo paInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			appName = manager.getApplicationLabel(paInfo.applicationInfo).toString();
		} 
		catch (PackageManager.NameNotFoundException e) 
		{

			e.printStackTrace();
		}
		return appName;
	}
	
	/**
	 * Also cancels a pending delayed check and forgets reported ids, so after release even
	 * recently reported images could be reported again; the singleton itself stays in place.
	 */
	public void release() 
	{
		stopObserving();
		handler.removeCallbacks(checkRunnable);
		listener = null;
		recentIds.clear();
	}
	
	/**
	 * Returns null until getInstance(Context) has created the instance.
	 */
	public static ScreenshotObserver getInstance() 
	{
		return instance;
	}
	
	/**
	 * Double-checked locking: the lock is taken only while no instance exists, and a null context
	 * is rejected only on that first creation.
	 */
	public static ScreenshotObserver getInstance(Context context) 
	{
		if (instance == null) 
		{
			synchronized (LOCK) 
			{
				if (instance == null) 
				{
					if (context == null) 
					{
						throw new IllegalStateException("首次调用 getInstance() 时必须传入 Context 参数");
					}
					instance = new ScreenshotObserver(context);
				}
			}
		}
		return instance;
	}
	
	public void setScreenshotListener(ScreenshotObserver.ScreenshotListener listener) 
	{
		this.listener = listener;
	}
	
	public void startObserving(Activity activity,SsjjFNParams params)
	{
		requestStoragePermission(activity,params,new PermissionResultListener(this));
	}
	
	/**
	 * Outcomes: code 0 when the permission is already granted, code 1 when a saved flag says it
	 * was denied earlier, otherwise the SDK's "checkPermissions" flow runs and its result is
	 * delivered through PermissionRequestCallback.
	 */
	private void requestStoragePermission(Activity activity, SsjjFNParams params, SsjjFNListener listener) 
	{
		String app = getAppName(activity);
		String lang = params.get("lang","");
		LogUtil.i("截图监听权限检查");
		
		if (PermissionMgr.getInstance().hasPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE)) 
		{
			// Clears any saved denial flag, so a permission granted later in system settings lets
			// a future request show dialogs again.
			savePermissionDenied(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE, false);
			SsjjFNParams responseParams = new SsjjFNParams();
			responseParams.putObj("permissions", new String[]
			{ android.Manifest.permission.READ_EXTERNAL_STORAGE });
			LogUtil.i("截图监听权限已授权");
			listener.onCallback(0, "permission already granted", responseParams);
			return;
		}

		// 是否已经拒绝过权限
		if (isPermissionDenied(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE)) 
		{
			if (!PermissionMgr.getInstance().hasPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE))
			{
				LogUtil.i("截图监听权限已拒绝过，跳过再次申请");
				listener.onCallback(1, "permission denied before", null);
				return;
			}
		}
		
		// 申请参数国内外区分
		String title = "权限申请";
		String primaryMsg = "截图获取需要相册读取权限，请您同意授权";
		String negativeBtnText = "取消";
		String positiveBtnText = "确认";
		String rationalTitle = "权限申请";
		String rationalMsg = "截图获取需要相册读取权限，否则无法正常获取截图，请您点击设置授权";
		String rationalCancelBtnText = "取消";
		String rationalConfirmBtnText = "去设置";
		boolean isOversea = SsjjFNLogManager.getInstance().isOverseaPlatform();

		// On overseas platforms each text is looked up as a string resource for the given
		// language, and the Chinese default remains whenever that lookup yields nothing.
		if (isOversea)
		{
			title = getString(activity, "fnsdk_permission_dialog_explain_title", lang, title);
			primaryMsg = formatString(activity, "fnsdk_permission_dialog_explain_screenshot_permission",
					lang, app, primaryMsg);
			negativeBtnText = getString(activity, "fnsdk_permission_dialog_explain_cancel_btn", lang, negativeBtnText);
			positiveBtnText = getString(activity, "fnsdk_permission_dialog_explain_confirm_btn", lang, positiveBtnText);
			rationalTitle = getString(activity, "fnsdk_permission_dialog_rational_title", lang, rationalTitle);
			rationalMsg = formatString(activity,
					"fnsdk_permission_dialog_rational_screenshot_permission", lang, app, rationalMsg);
			rationalCancelBtnText = getString(activity, "fnsdk_permission_dialog_rational_cancel_btn", lang, rationalCancelBtnText);
			rationalConfirmBtnText = getString(activity, "fnsdk_permission_dialog_rational_confirm_btn", lang, rationalConfirmBtnText);
		}
		
		SsjjFNParams p = new SsjjFNParams();
		// Both dialog flags are passed as the string "true"; the explain* keys carry the first
		// dialog and title/msg/btn* carry the dialog that leads to settings.
		p.put("needShowCustomExplainDialog", "true");
		p.put("explainTitle", title);
		p.put("explainMsg", primaryMsg);
		p.put("explainNegativeBtnText", negativeBtnText);
		p.put("explainPositiveBtnText", positiveBtnText);
		p.put("title", rationalTitle);
		p.put("msg", rationalMsg);
		p.put("btnCancelTxt", rationalCancelBtnText);
		p.put("btnOkTxt", rationalConfirmBtnText);
		p.put("permissions", android.Manifest.permission.READ_EXTERNAL_STORAGE);
		p.put("needShowCustomRequestDialog", "true");

		SsjjFNSDK.getInstance().invoke(activity, "checkPermissions",p,new PermissionRequestCallback(this, activity, listener));
	}
	
	void savePermissionDenied(Context context, String permission, boolean denied) 
	{
		// For example the key becomes
		// "screenshot_permission_denied_android.permission.READ_EXTERNAL_STORAGE" in the
		// "fn_sp_screenshot" preferences.
		String key = "screenshot_permission_denied_" + permission;
		SharePrefUtils.setBooleanParam(context, "fn_sp_screenshot", key, denied);
	}

	private void checkScreenshotUri(Uri uri) 
	{
		if (uri == null) 
		{
			return;
		}

		// A collection URI names no single image, so the recent additions are scanned instead.
		String lastSegment = uri.getLastPathSegment();
		// For example ".../images/media/42" ends in "42" and is looked up directly, while
		// ".../images/media" ends in "media" and triggers the scan.
		if (lastSegment == null || !TextUtils.isDigitsOnly(lastSegment)) 
		{
			checkForScreenshot();
			return;
		}

		// 查询该URI对应的图片信息
		Cursor cursor = null;
		try 
		{
			String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.DISPLAY_NAME };

			cursor = resolver.query(uri, projection, null, null, null);

			if (cursor != null && cursor.moveToFirst()) 
			{
				// Reads the image's id, file path and display name; the id is the key for
				// de-duplication.
				long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				String displayName = cursor
						.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));

				// 检查是否是截图且未被处理过
				if (recentIds.contains(id)) 
				{
					LogUtil.i("== has check ==");
					return;
				}
				
				if (isScreenshotFile(path, displayName)) 
				{
					// The id is recorded before the listener runs; past 50 entries the oldest is
					// dropped from index 0, so the list stays a bounded first-in-first-out window.
					recentIds.add(id);

					// 限制记录的ID数量
					if (recentIds.size() > 50) 
					{
						recentIds.remove(0);
					}

					LogUtil.i("== screenshot succ ==");
					if (listener != null) 
					{
						listener.onScreenshotTaken(path, uri);
					}
				} 
				else 
				{
					LogUtil.i("== no screenshot ==");
				}
			}
			else
			{
				LogUtil.i("== no cursor ==");
			}
		} 
		catch (Exception e) 
		{
			// Any failure in the single-row query or column lookup falls back to scanning recent
			// images.
			e.printStackTrace();
			// 改为查询最近添加的图片
			checkForScreenshot();
		} 
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
		}
	}
	
	final void checkForScreenshot() 
	{
		LogUtil.i("== checkForScreenshot ==");
		Cursor cursor = null;

		try 
		{
			String[] projection = 
			{ MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
					MediaStore.Images.Media.DISPLAY_NAME };
			
			// 查询最近10秒内的图片
			long currentTime = System.currentTimeMillis() / 1000;
			// DATE_ADDED is stored in seconds, hence the division; at 1,700,000,000 ms, for
			// example, currentTime is 1,700,000 and the selection keeps rows added at second
			// 1,699,990 or later.
			long tenSecondsAgo = currentTime - 10;

			String selection = MediaStore.Images.Media.DATE_ADDED + " >= ?";
			String[] selectionArgs = { String.valueOf(tenSecondsAgo) };
			// Newest rows come first; the ten-second selection keeps the scanned set small.
			String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";

			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs,
					sortOrder);

			if (cursor != null && cursor.moveToFirst()) 
			{
				do 
				{
					long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
					String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					String displayName = cursor
							.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
					long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));

					// The loop stops after the first unseen screenshot, newest first, so one call
					// reports at most one image even if several arrived.
					if (!recentIds.contains(id) && isScreenshotFile(path, displayName)) 
					{
						recentIds.add(id);

						// 限制记录的ID数量
						if (recentIds.size() > 50) 
						{
							recentIds.remove(0);
						}

						// Rebuilds the item URI from the id, since the scan queried the whole
						// collection.
						Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

						if (listener != null) 
						{
							listener.onScreenshotTaken(path, uri);
						}
						break;
					}
				} while (cursor.moveToNext());
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
		}
	}
	
	private boolean isPermissionDenied(Context context, String permission) 
	{
		String key = "screenshot_permission_denied_" + permission;
		return SharePrefUtils.getBooleanParam(context, "fn_sp_screenshot", key, false);
	}
	
	/**
	 * The checks run in order: keyword anywhere in the path, then display-name prefix, then
	 * keyword in the parent folder. For example "/sdcard/Pictures/Screenshots/a.png" matches the
	 * first check and "IMG_001.jpg" matches the second; both sides are lowercased, so case never
	 * matters.
	 */
	private boolean isScreenshotFile(String path, String displayName) 
	{
		if (TextUtils.isEmpty(path) && TextUtils.isEmpty(displayName)) {
			return false;
		}

		String pathLower = path != null ? path.toLowerCase() : "";
		String displayNameLower = displayName != null ? displayName.toLowerCase() : "";

		for (String keyword : SCREENSHOT_KEYWORDS) 
		{
			if (pathLower.contains(keyword.toLowerCase())) 
			{
				return true;
			}
		}

		for (String prefix : FILE_PREFIXES) 
		{
			if (displayNameLower.startsWith(prefix.toLowerCase())) 
			{
				return true;
			}
		}

		// Only a non-empty path is split into a parent folder; a bare file name without a slash
		// has no parent and skips this check.
		if (!TextUtils.isEmpty(path)) 
		{
			File file = new File(path);
			File dir = file.getParentFile();
			if (dir != null) 
			{
				String dirPath = dir.getAbsolutePath().toLowerCase();
				for (String keyword : SCREENSHOT_KEYWORDS) 
				{
					if (dirPath.contains(keyword.toLowerCase())) 
					{
						return true;
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * Only unregisters the content observer when one is set; a check already posted to the handler
	 * still runs, which release cancels.
	 */
	public void stopObserving() 
	{
		if (observer != null) 
		{
			resolver.unregisterContentObserver(observer);
		}
	}
	
	class ScreenshotContentObserver extends ContentObserver 
	{
		private Uri uri;

		public ScreenshotContentObserver(Uri uri, Handler handler) 
		{
			super(handler);
			this.uri = uri;
		}

		@Override
		public void onChange(boolean selfChange) 
		{
			super.onChange(selfChange);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) 
		{
			// Records the most recent URI and restarts the 500 ms delay, so each new change pushes
			// the check back and only the last URI of a burst is checked.
			super.onChange(selfChange, uri);
			lastUri = uri;
			handler.removeCallbacks(checkRunnable);
			handler.postDelayed(checkRunnable, 500);
		}
	}
	
	/**
	 * Keywords are lowercased when compared; "Screenshot" already matches any path containing
	 * "screenshots".
	 */
	private static final String[] SCREENSHOT_KEYWORDS = 
	{ "Screenshot", "Screenshots", "截图", "截屏", "ScreenCapture", "Screen_Capture" };

	private static final String[] FILE_PREFIXES = 
	{ "Screenshot_", "screen_", "IMG_", "截图_", "截屏_" };
	
	private class checkScreenReunnable implements Runnable
	{
		public void run() 
		{
			// With no change event recorded yet, the whole external images collection is passed;
			// a collection URI is handled by scanning the recent additions.
			checkScreenshotUri(lastUri != null ? lastUri : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
	}
	
	/**
	 * Gets the resource text, or defaultString when it is empty, then substitutes params with
	 * String.format; a text without a format specifier comes back unchanged because extra
	 * arguments are ignored.
	 */
	public static String formatString(Context ctx,String resName,String lang,String params, String defaultString)
	{
		String temp = getString(ctx,resName, lang,"");
		
		if(Ut.isStringEmpty(temp))
		{
			temp = defaultString;
		}
		
		return String.format(temp,params);
	}
	
	/**
	 * Returns defaultString for a null context, a resource id of zero or less, an empty resolved
	 * value or any exception; otherwise the resource text, read in the requested language when one
	 * is given.
	 */
	public static String getString(Context ctx,String resName, String lang,String defaultString)
	{
		if(ctx == null)
		{
			return defaultString;
		}
		
		int id = Ut.getResourceIdentifier(ctx,"string",resName);
		
		if(id <= 0)
		{
			return defaultString;
		}
		
		try
		{
			Context context = ctx;
			
			// "zh-CN" or "zh_CN" gives language "zh" and country "CN"; "en" gives "en" with no
			// country; a value that splits into other than two parts, such as "zh-Hans-CN", gives
			// an empty language and country.
			if(!Ut.isStringEmpty(lang))
			{
				String 	la = lang;
				
				String 	co = "";
				
				//支持zh-CN
				if(lang.contains("-"))
				{
					String[] langs = lang.split("-");
					
					if(langs.length != 2)
					{
						la = "";
						
						co = "";
					}
					else
					{
						la = langs[0];
						
						co = langs[1];
					}
				}
				else // 支持zh_CN
				{
					if(lang.contains("_"))
					{
						String[] langs = lang.split("_");
						
						if(langs.length != 2)
						{
							la = "";
							
							co = "";
						}
						else
						{
							la = langs[0];
							
							co = langs[1];
						}
					}
				}
				
				Configuration origConf = context.getResources().getConfiguration();

				Configuration newConf = new Configuration(origConf);

				newConf.setLocale(new Locale(la,co));

				// createConfigurationContext returns a separate context with the new locale,
				// leaving the caller's context and its configuration unchanged.
				context = context.createConfigurationContext(newConf);
			}

			String value = context.getResources().getString(id);
				
			if(Ut.isStringEmpty(value))
			{
				return defaultString;
			}
			else
			{
				return value;
			}
		}
		catch(Exception e)
		{
			return defaultString;
		}
	}
}
