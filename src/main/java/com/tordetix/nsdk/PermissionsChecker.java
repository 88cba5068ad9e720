/*
 * Tests whether permissions are held and maps permission names to short Chinese descriptions for
 * prompts. Checks run against the application context through ContextCompat.checkSelfPermission,
 * and the description table is filled once in the constructor.
 */
package com.tordetix.nsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

class PermissionsChecker {

	private final Context mContext;
	private HashMap<String,String> permissionsMap = new HashMap<>();

	public PermissionsChecker(Context context) {
		// The application context is kept instead of the given context, so holding the checker
		// does not retain an activity.
		mContext = context.getApplicationContext();
		// Several telephony and call-log permissions share one phone-information label, and the
		// two location and two storage permissions each share a label.
		permissionsMap.put("android.permission.READ_PHONE_STATE","获取手机信息");
		permissionsMap.put("android.permission.CALL_PHONE","拨打电话");
		permissionsMap.put("android.permission.READ_CALL_LOG","获取手机信息");
		permissionsMap.put("android.permission.WRITE_CALL_LOG","获取手机信息");
		permissionsMap.put("android.permission.ADD_VOICEMAIL","获取手机信息");
		permissionsMap.put("android.permission.USE_SIP","获取手机信息");
		permissionsMap.put("android.permission.PROCESS_OUTGOING_CALLS","获取手机信息");
		permissionsMap.put("android.permission.RECORD_AUDIO","录音");
		permissionsMap.put("android.permission.CAMERA","相机");
		permissionsMap.put("android.permission.ACCESS_FINE_LOCATION","定位");
		permissionsMap.put("android.permission.ACCESS_COARSE_LOCATION","定位");
		permissionsMap.put("android.permission.READ_EXTERNAL_STORAGE","读写手机存储");
		permissionsMap.put("android.permission.WRITE_EXTERNAL_STORAGE","读写手机存储");
		permissionsMap.put("android.permission.SEND_SMS","发送短信");
		permissionsMap.put("android.permission.RECEIVE_SMS","接收短信");
		permissionsMap.put("android.permission.READ_SMS","读取短信");
		permissionsMap.put("android.permission.READ_CONTACTS","读取联系人");
	}

	// 判断权限集合
	public boolean lacksPermissions(String... permissions) {
		// Stops at the first missing permission; an empty argument list returns false.
		for (String permission : permissions) {
			if (lacksPermission(permission)) {
				return true;
			}
		}
		return false;
	}

	// 判断是否缺少权限
	private boolean lacksPermission(String permission) {
		return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
	}

	public String getTipMsg(String permission){
		String msg = permissionsMap.get(permission);
		// An unmapped permission yields null from the map, and it is turned into an empty string
		// so callers never receive null.
		if(TextUtils.isEmpty(msg)){
			return "";
		}else {
			return msg;
		}
	}
}
