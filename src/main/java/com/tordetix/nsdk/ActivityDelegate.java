/*
 * Forwards Android activity lifecycle and result callbacks to a single plugin component that
 * PluginManager creates on demand. One shared instance holds that component. initComponent must
 * run before any dispatch call has an effect; until then each dispatch method only writes its log
 * line. Every dispatch method logs through the routed logger first and then calls the matching
 * ActivityLifecycleListener method with the same arguments. The component therefore sees callbacks
 * in exactly the order the host activity delivers them.
 */
package com.tordetix.nsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tordetix.nsdk.channel.ActivityLifecycleListener;
import com.tordetix.nsdk.tool.NSdkLogger;

final class ActivityDelegate {

	/**
	 * Stays null until initComponent succeeds, and while it is null every dispatch method only
	 * logs.
	 */
	private ActivityLifecycleListener component = null;
	private NSdkLogger logger = null;
	
	/**
	 * Created on the first getInstance call and returned unchanged on every later call.
	 */
	private static ActivityDelegate instance;
	
	/**
	 * The logger is fetched once here and reused for every log line this delegate writes.
	 */
	private ActivityDelegate() {
        logger = NSdkLogger.getInstance();
    }
    public static ActivityDelegate getInstance() {
        if (instance == null) {
        	instance = new ActivityDelegate();
        }
        return instance;
    }
    
    /**
     * 初始化
     */
    public void initComponent(){
    	// Once a component exists, later calls do nothing. A failed creation leaves the field
    	// null, so the next call tries again.
    	if(component==null){
			// The plugin is looked up by the string form of SdkType.activity and cast. A creation
			// error and a plugin of the wrong type (ClassCastException) both end in the catch
			// below.
			try {
				// 组件初始化
				component = (ActivityLifecycleListener) PluginManager.getInstance().createPlugin(SdkType.activity.toString());
			} catch (Exception e) {
				// The failure is only logged and not rethrown, so the caller gets no signal. The
				// component stays null and all dispatches become log-only.
				logger.info("组件初始化异常：", e);
			}
		}
    }
    
    
    ////////////////////////////////////////监听器/////////////////////////////////////////////////////////////////////
    /**
     * 回退
     */
    public void dispatchBackPressed(Activity activityCtx){
    	// Logging comes before the null check, so every lifecycle event is logged even when no
    	// component was created.
    	logger.infoRouted("Activity生命周期onBackPressed|onBackPressed");
    	if(component!=null){
    		component.onBackPressed(activityCtx);
    	}
    }
    /**
     * 响应
     */
    public void dispatchActivityResult(Activity activityCtx, int requestCode,int resultCode, Intent data){
    	// Request and result codes reach the component unchanged, so it must match them against
    	// the codes it used when starting the activity.
    	logger.infoRouted("Activity生命周期onActivityResult|onActivityResult");
    	if(component!=null){
    		component.onActivityResult(activityCtx, requestCode, resultCode, data);
    	}
    }
    /**
     * 请求权限响应
     */
    public void dispatchRequestPermissionsResult(Activity activityCtx, int requestCode,String[] permissions, int[] grantResults){
    	// The permission and grant arrays are passed as given. Index i of grantResults belongs to
    	// index i of permissions.
    	logger.infoRouted("Activity生命周期onRequestPermissionsResult|onRequestPermissionsResult");
    	if(component!=null){
    		component.onRequestPermissionsResult(activityCtx, requestCode, permissions, grantResults);
    	}
    }
    /**
     * 当前启动Activity
     */
    public void dispatchNewIntent(Activity activityCtx, Intent intent){
    	logger.infoRouted("Activity生命周期onNewIntent|onNewIntent");
    	if(component!=null){
    		component.onNewIntent(activityCtx, intent);
    	}
    }
    /**
     * 配置变化
     */
    public void dispatchConfigurationChanged(Activity activityCtx, Configuration newConfig){
    	logger.infoRouted("Activity生命周期onConfigurationChanged|onConfigurationChanged");
    	if(component!=null){
    		component.onConfigurationChanged(activityCtx, newConfig);
    	}
    }
    /**
     * 存数据
     */
    public void dispatchSaveInstanceState(Activity activityCtx,Bundle outState){
    	// outState is the Bundle Android keeps for this activity, so anything the component writes
    	// into it comes back in dispatchRestoreInstanceState.
    	logger.infoRouted("Activity生命周期onSaveInstanceState|onSaveInstanceState");
    	if(component!=null){
    		component.onSaveInstanceState(activityCtx, outState);
    	}
    }
    /**
     * 当前启动FOCUS状态
     */
    public void dispatchWindowFocusChanged(Activity activityCtx,boolean hasFocus){
    	logger.infoRouted("Activity生命周期onWindowFocusChanged|onWindowFocusChanged");
    	if(component!=null){
    		component.onWindowFocusChanged(activityCtx, hasFocus);
    	}
    }
    /**
     * 当前启动Start
     */
    public void dispatchStart(Activity activityCtx){
    	logger.infoRouted("Activity生命周期onStart|onStart");
    	if(component!=null){
    		component.onStart(activityCtx);
    	}
    }
    /**
     * 还原数据
     */
    public void dispatchRestoreInstanceState(Activity activityCtx,Bundle savedState){
    	// savedState is the Bundle that was filled during dispatchSaveInstanceState.
    	logger.infoRouted("Activity生命周期onRestoreInstanceState|onRestoreInstanceState");
    	if(component!=null){
    		component.onRestoreInstanceState(activityCtx, savedState);
    	}
    }
    /**
     * 当前启动Pause
     */
    public void dispatchPause(Activity activityCtx){
    	logger.infoRouted("Activity生命周期onPause|onPause");
    	if(component!=null){
    		component.onPause(activityCtx);
    	}
    }
    /**
     * 当前启动Resume
     */
    public void dispatchResume(Activity activityCtx){
    	logger.infoRouted("Activity生命周期onResume|onResume");
    	if(component!=null){
    		component.onResume(activityCtx);
    	}
    }
    /**
     * 当前启动Stop
     */
    public void dispatchStop(Activity activityCtx){
    	logger.infoRouted("Activity生命周期onResume|onStop");
    	if(component!=null){
    		component.onStop(activityCtx);
    	}
    }
    /**
     * 当前启动Destroy
     */
    public void dispatchDestroy(Activity activityCtx){
    	logger.infoRouted("Activity生命周期onDestroy|onDestroy");
    	if(component!=null){
    		component.onDestroy(activityCtx);
    	}
    }
    /**
     * 当前启动Restart
     */
    public void dispatchRestart(Activity activityCtx){
    	logger.infoRouted("Activity生命周期onRestart|onRestart");
    	if(component!=null){
    		component.onRestart(activityCtx);
    	}
    }
    /**
     * 当前启动AttachedToWindow
     */
    public void dispatchAttachedToWindow(Activity activityCtx){
    	logger.infoRouted("Activity生命周期onAttachedToWindow|onAttachedToWindow");
    	if(component!=null){
    		component.onAttachedToWindow(activityCtx);
    	}
    }
}
