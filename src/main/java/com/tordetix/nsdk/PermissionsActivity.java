/*
 * Hosts a runtime permission request and returns the outcome to the caller as an activity result.
 * Callers launch it through the static startActivityForResult, which puts the permissions array in
 * an extra. onResume checks that array with PermissionsChecker and either requests what is missing
 * or finishes at once with PERMISSIONS_GRANTED. onRequestPermissionsResult finishes with
 * PERMISSIONS_DENIED on the first denial.
 */
package com.tordetix.nsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * 请求权限时的界面.
 *
 */
public class PermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    NSdkApplication application = NSdkApplication.getInstance();

	private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码

	private static final String EXTRA_PERMISSIONS =
            "me.chunyu.clwang.permission.extra_permission";  // 权限参数

	public static final int PERMISSIONS_GRANTED = 0; 		// 权限授权

	public static final int PERMISSIONS_DENIED = 200;   // 权限拒绝

	private static final String PACKAGE_URL_SCHEME = "package:"; // 方案

	private PermissionsChecker mChecker; //权限检测器
    private boolean isRequireCheck; //是否需要系统权限检测
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// addActivity runs only when the application's isExitList returns false for this activity.
		if(application.isExitList(PermissionsActivity.this)){
		}else{
			application.addActivity(PermissionsActivity.this);
		}

        // A launch without the permissions extra throws here, because onResume reads that array on
        // every check.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }

		mChecker = new PermissionsChecker(this);
		isRequireCheck = true;
    }
	
	@Override
	protected void onResume() {
        super.onResume();
		// Each resume re-reads the permission list from the intent, so returning from another
		// screen repeats the check.
		if (isRequireCheck) {
			String[] permissions = getPermissions();
			if (mChecker.lacksPermissions(permissions)) {
				requestPermissions(permissions); // 请求权限
			} else {
				allPermissionsGranted(); // 全部权限都已获取
			}
		} else {
			isRequireCheck = true;
		}
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1111 comes back from the app details screen opened by startAppSettings, and
        // the app's launch intent is then started with FLAG_ACTIVITY_CLEAR_TOP.
        if (requestCode == 1111) {
            /**
             *重新启动当前应用
             */
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private String[] getPermissions() {
		return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] paramArrayOfInt) {
		// The first denied entry ends the activity with PERMISSIONS_DENIED; a granted last entry
		// calls allPermissionsGranted, which already sets PERMISSIONS_GRANTED and finishes.
		for(int i=0; i<permissions.length; i++){
			// Example: results {GRANTED, DENIED} finish with PERMISSIONS_DENIED at index 1, and
			// {GRANTED, GRANTED} reach the last index and finish granted. An empty array sets no
			// result and leaves the activity open.
			if(paramArrayOfInt[i] == PackageManager.PERMISSION_DENIED){
				setResult(PERMISSIONS_DENIED);
				finish();
				return;
			}else if(i == permissions.length - 1){
				isRequireCheck = true;
				allPermissionsGranted();
			}
		}
	}
	
	/**
     * 全部权限均已获取
     */
    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

	/**
     * 请求权限兼容低版本
     */
	private void requestPermissions(String... permissions) {
		ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
	}
	
	/**
	 * Returns false at the first PERMISSION_DENIED entry; an empty array returns true.
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

    /**
     * Display settings dialog
     */
    private void showMissingPermissionDialog(final String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PermissionsActivity.this);
        builder.setTitle("帮助");
        builder.setMessage("为保证游戏正常运行，请点击“设置”-“权限管理”-打开所需权限：" + permission);

        // 拒绝, 退出应用
        builder.setNegativeButton("退出", new PermissionDenyListener(this));

        builder.setPositiveButton("设置", new OpenSettingsListener(this));

        builder.setCancelable(false);

        builder.show();
    }

	/**
	 * 启动应用的设置
	 */
	final	void startAppSettings() {
		// Opens this app's system details page; its result returns to onActivityResult under
		// request code 1111.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
		startActivityForResult(intent, 1111);
	}

	/**
	 * PermissionsActivity提供了权限申请方法的入口
	 * @param requestCode : 请求码，用于区别是哪一次权限请求
	 * @param permissions : 要申请的权限列表，至少要有一个
	 */
    public static void startActivityForResult(Context activity, int requestCode, String[] permissions) {
        // requestCode is the caller's own code for matching the result, and the context must be an
        // Activity because it is cast before launching.
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult((Activity)activity, intent, requestCode, null);
    }
}
