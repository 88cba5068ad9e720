/*
 * Drives a separately loaded logging SDK entirely through reflection. init stores the Context and
 * picks the device-id key from the fn_oversea_id value. It then runs the init steps in a fixed
 * order, ending with a restore of saved ChannelEnv static fields and a log restart. setFNInfo is
 * the other half: it reads those same static fields, fills gaps from manifest metadata and Build,
 * and saves them as JSON under cc_fn_info in the cc_file preferences, which restoreFNInfo reads
 * back. initLogManager caches the log manager class, its instance and the params class, and
 * initProjectId and logCustomEvent depend on that cache.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashLog;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashUtil;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class InvokeYDLogManager {
	
	/**
	 * Set by initLogManager; buildEvent instantiates it and calls its put(String, String)
	 * reflectively, and returns null while this is still null.
	 */
	public Class paramsClass;
	/**
	 * Set together with logManager by initLogManager; until then initProjectId and logCustomEvent
	 * throw on it and only log the caught exception.
	 */
	public Class logManagerClass;
	public Object logManager;
	/**
	 * Set only by init; every init step and restoreFNInfo return immediately while it is null.
	 */
	public Context context;
	/**
	 * 0 selects the ChannelEnv field and JSON key deviceId, any other value hwDeviceId. Being
	 * static it is shared, so it must hold the same value when setFNInfo saves and restoreFNInfo
	 * restores, or the restore looks up a key the snapshot lacks.
	 */
	public static int overseaId = 0;
	public static InvokeYDLogManager instance;
	
	static {
		// Created eagerly when the class loads, so getInstance never returns null.
		instance = new InvokeYDLogManager();
	}
	
	public static InvokeYDLogManager getInstance(){
		return instance;
	}
	
	/**
	 * Each reflective step is in one try, so a null paramsClass yields null, while a failure in
	 * put returns an object filled only up to that point.
	 */
	public final Object buildEvent(String event, String eventname, String eventvalue) {
		Object data = null;

		try {
			data = paramsClass.newInstance();
			Method method = paramsClass.getMethod("put", String.class, String.class);
			method.invoke(data, "event", event);
			method.invoke(data, "eventname", eventname);
			method.invoke(data, "eventvalue", eventvalue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Returns defVal when the key is empty, pai or its metaData is null, the entry is absent or
	 * its string form is empty; otherwise the entry's toString, e.g. an Integer 1001 gives "1001".
	 * Exceptions are swallowed.
	 */
	public static String getMetaDataString(ApplicationInfo pai, String key, String defVal) {  
        String value = defVal;  
        try {  
            if (TextUtils.isEmpty(key))
                return value;
              
            if (pai == null)
            	return value;
              
            BaseBundle metaData = pai.metaData;  
            if (metaData == null)
                return value;

            Object obj = metaData.get(key);
            if (obj == null)
            	return value;

            value = obj.toString(); 
            if (TextUtils.isEmpty(value))
            	return defVal;
        } catch (Exception e) { 
        	
        }  
  
        return value;  
    } 
	
	/**
	 * Calls getInstance and then initYDInfoBeforeLogAppOpen with the stored context; reflection
	 * failures are printed and ignored.
	 */
	public final void initChannelGetter(){
		if(this.context == null)
			return;
		try {
			Class clz = Class.forName("com.lanvelor.fnsdk.core.log2.ChannelGetter");
            Object channelGetter = clz.getDeclaredMethod("getInstance").invoke(null);
            clz.getDeclaredMethod("initYDInfoBeforeLogAppOpen", Context.class).invoke(channelGetter,context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Invokes the static init(Context) of the environment config class; failures are printed and
	 * ignored.
	 */
	public final void initEnvConfig(){
		if(this.context == null)
			return;
		try {
			Class clz = Class.forName("com.lanvelor.fnsdk.core.EnvConfigRes");
			clz.getDeclaredMethod("init",Context.class).invoke(null,context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * The argument to get is ignored for static fields; a null value, an inaccessible field or an
	 * instance field all yield "".
	 */
	public static String getFieldString(Field field){
		try {
			String res = field.get("null").toString();
			return res;
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Reverses setFNInfo: parses the saved JSON and writes each entry back into the matching
	 * ChannelEnv static field.
	 */
	public final void restoreFNInfo(){
		if(this.context == null)
			return;
		
		try{
		SharedPreferences sp = context.getSharedPreferences("cc_file", Context.MODE_PRIVATE);
		String callStackStr = sp.getString("cc_fn_info", "");
		
			// No snapshot means an empty string, which JSONObject rejects; the exception is caught
			// below and nothing is restored.
			JSONObject json = new JSONObject(callStackStr);
			
			CrashLog.i("保存下来的蜂鸟信息："+json);

			Class clz = Class.forName("com.lanvelor.fnsdk.core.log2.ChannelEnv");
			Field value = clz.getDeclaredField("cid");
			Field value1 = clz.getDeclaredField("oid");
			Field value2 = clz.getDeclaredField("aid");
			Field value3 = clz.getDeclaredField("ssrc");
			Field value4 = clz.getDeclaredField("skwid");
			Field value5 = clz.getDeclaredField("projectId");
			Field value6 = clz.getDeclaredField("loginType");
			Field value7 = clz.getDeclaredField("fngid");
			Field value8 = clz.getDeclaredField("fnpid");
			Field value9 = clz.getDeclaredField("fngtag");
			Field value10 = clz.getDeclaredField("fnPidUnion");
			Field value11 = clz.getDeclaredField("fnchannel");
			Field value12 = clz.getDeclaredField(overseaId == 0 ? "deviceId" : "hwDeviceId");
			Field value13 = clz.getDeclaredField("deviceName");
			Field value14 = clz.getDeclaredField("screen");
			Field value15 = clz.getDeclaredField("operatorName");
			Field value16 = clz.getDeclaredField("networkName");
			Field value17 = clz.getDeclaredField("sdkVer");
			Field value18 = clz.getDeclaredField("osVer");
			Field value19 = clz.getDeclaredField("appVer");
			Field value20 = clz.getDeclaredField("pkg");
			Field value21 = clz.getDeclaredField("rid");
			Field value22 = clz.getDeclaredField("oaid");
			// The field name comes from StringUtils.dd on an encoded constant, and the same call
			// names the JSON key below, so both stay in step.
			Field value23 = clz.getDeclaredField(StringUtils.dd("aW1laQ=="));
			Field value24 = clz.getDeclaredField("mnqTag");
			Field value25 = clz.getDeclaredField("mnqTagUtil");

			// json.get throws for an absent key, so each set runs only if every earlier key was
			// present. A snapshot without sdkVer, for example, leaves osVer through mnqTagUtil
			// unrestored. Values keep their JSON types, so each field's type must accept them.
			value.set(null,json.get("cid"));
			value1.set(null,json.get("oid"));
			value2.set(null,json.get("aid"));
			value21.set(null,json.get("rid"));

			// fnGameName must be present for the restore to go on, since get throws otherwise.
			String fngid = json.get("fngid").toString();
			String fnpid = json.get("fnpid").toString();
			String rid = json.get("rid").toString();
			String fnGameName = json.get("fnGameName").toString();

			// Only fngid and fnpid are made accessible; the other fields are set as they are, so
			// they must already be accessible or set throws and stops the rest.
			value7.setAccessible(true);
			value8.setAccessible(true);
			value7.set(null,fngid);
			value8.set(null,fnpid);
			value21.set(null,rid);
			value3.set(null,json.get("ssrc"));
			value4.set(null,json.get("skwid"));
			value5.set(null,json.get("projectId"));
			value6.set(null,json.get("loginType"));
			value9.set(null,json.get("fngtag"));
			value10.set(null,json.get("fnPidUnion"));
			value11.set(null,json.get("fnchannel"));
			value12.set(null,json.get((overseaId == 0 ? "deviceId" : "hwDeviceId")));
			value13.set(null,json.get("deviceName"));
			value14.set(null,json.get("screen"));
			value15.set(null,json.get("operatorName"));
			value16.set(null,json.get("networkName"));
			value17.set(null,json.get("sdkVer"));
			value18.set(null,json.get("osVer"));
			value19.set(null,json.get("appVer"));
			value20.set(null,json.get("pkg"));
			value22.set(null,json.get("oaid"));
			value23.set(null,json.get(StringUtils.dd("aW1laQ==")));
			value24.set(null,json.get("mnqTag"));
			value25.set(null,json.get("mnqTagUtil"));
		}catch (Exception e){
			CrashLog.i("fnsdk", "赋值失败"+e.getMessage());
		}
	}

	/**
	 * Uses getDeclaredMethod with setAccessible, so a non-public initStart can be called. In init
	 * it runs after the restore, so log start sees the restored fields.
	 */
	public final void initLogStart(){
		if(this.context == null)
			return;
		try {
			Class clz = Class.forName("com.lanvelor.fnsdk.core.log2.FNLog2Manager");
			Object obj =  clz.getMethod("getInstance").invoke(null);
			Method m = clz.getDeclaredMethod("initStart",Context.class);
			m.setAccessible(true);
			m.invoke(obj, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the cache that initProjectId and logCustomEvent rely on, then calls initStart once
	 * through the public lookup. Catching Throwable also absorbs linkage errors when the classes
	 * are absent.
	 */
	public final void initLogManager() {
		if(this.context == null)
			return;
		try{
			this.logManagerClass = Class.forName("com.lanvelor.fnsdk.core.log2.FNLog2Manager");
			this.paramsClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNParams");
			this.logManager = this.logManagerClass.getMethod("getInstance").invoke(null);
			Method m = this.logManagerClass.getMethod("initStart",Context.class);
			m.invoke(this.logManager, context);
		}catch(Throwable e){e.printStackTrace();}
	}

	/**
	 * Calls initGameInfo on the game log manager singleton, made accessible first; failures are
	 * printed and ignored.
	 */
	public final void initGameLogManager() {
		if(this.context == null)
			return;
		try {
			Class clz = Class.forName("com.lanvelor.fnsdk.core.SsjjFNLogManager");
			Object obj =  clz.getMethod("getInstance").invoke(null);
			Method m = clz.getDeclaredMethod("initGameInfo",Context.class);
			m.setAccessible(true);
			m.invoke(obj, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * initStart runs in steps 2, 6 and 7. Step 2 must precede step 7, which uses the cached log
	 * manager. The restore must precede step 6 so the restart sees restored values. Each step
	 * catches its own failures, so a failed step does not stop later ones.
	 */
	public void init(Context context){
		this.context = context;
		try{
			// overseaId is read before the steps below, so the restore uses the same device key
			// choice as the saved snapshot.
			this.overseaId = CrashUtil.getValue(context, "fn_oversea_id", 0);
		}catch(Throwable e){}
		try{
			initChannelGetter(); //(1)

			initLogManager(); //(2)

			initEnvConfig(); //(3)

			initGameLogManager(); //(4)

			restoreFNInfo(); //(5)

			initLogStart(); //(6)

			initProjectId(); //(7)
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
	}

	/**
	 * 清单中未配置 fnweb_projectid 时写入默认 projectId，并重新启动日志
	 */
	public final void initProjectId() {
		// The default is written only when the manifest lacks fnweb_projectid and the static field
		// reads empty; initStart is called again either way.
		if (context == null)
			return;
		try {
			ApplicationInfo applicationInfo = this.context.getPackageManager()
					.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
			String projectId = getMetaDataString(applicationInfo, "fnweb_projectid", "");
			if (TextUtils.isEmpty(projectId)) {
				Class logChannelEnvClass = Class.forName("com.lanvelor.fnsdk.core.log2.ChannelEnv");
				// getField finds public fields only, so a non-public projectId throws here and
				// skips the restart below.
				Field field = logChannelEnvClass.getField("projectId");
				if (TextUtils.isEmpty(getFieldString(field)))
					field.set(null, "YOUR_PROJECT_ID");

			}
			this.logManagerClass.getMethod("initStart", Context.class).invoke(this.logManager, this.context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * key is both the event value inside the params and the method's first argument; a null params
	 * from buildEvent is passed through as null.
	 */
	public void logCustomEvent(String key,String value1,String value2) {
		Object params = buildEvent(key, value1, value2);
		
		try {
			this.logManagerClass.getMethod("logCustomEvent", String.class,this.paramsClass).invoke(this.logManager, key, params);
		} catch (Exception e) {
			CrashLog.i("源点日志发送失败");
			e.printStackTrace();
		} 
	}



	/**
	 * Snapshots the ChannelEnv static fields to preferences, preferring live field values and
	 * falling back to manifest metadata, Build and other sources where a field is empty.
	 */
	public void setFNInfo(Context context,boolean ...enableMnq ){
		try{
			SharedPreferences sp = context.getSharedPreferences("cc_file", Context.MODE_PRIVATE);

			// Called with no flags, the varargs array is empty and a stored spTag of true skips
			// the save; passing any flag, even false, always rebuilds the snapshot.
			if(!(enableMnq != null && enableMnq.length >=1) && sp.getBoolean("spTag",false)){
				return;
			}


			Class clz = Class.forName("com.lanvelor.fnsdk.core.log2.ChannelEnv");
			Field value = clz.getDeclaredField("cid");
			Field value1 = clz.getDeclaredField("oid");
			Field value2 = clz.getDeclaredField("aid");
			Field value3 = clz.getDeclaredField("ssrc");
			Field value4 = clz.getDeclaredField("skwid");
			Field value5 = clz.getDeclaredField("projectId");
			Field value6 = clz.getDeclaredField("loginType");
			Field value7 = clz.getDeclaredField("fngid");
			Field value8 = clz.getDeclaredField("fnpid");
			Field value9 = clz.getDeclaredField("fngtag");
			Field value10 = clz.getDeclaredField("fnPidUnion");
			Field value11 = clz.getDeclaredField("fnchannel");
			Field value12 = clz.getDeclaredField(overseaId == 0 ? "deviceId" : "hwDeviceId");
			Field value13 = clz.getDeclaredField("deviceName");
			Field value14 = clz.getDeclaredField("screen");
			Field value15 = clz.getDeclaredField("operatorName");
			Field value16 = clz.getDeclaredField("networkName");
			Field value17 = clz.getDeclaredField("sdkVer");
			Field value18 = clz.getDeclaredField("osVer");
			Field value19 = clz.getDeclaredField("appVer");
			Field value20 = clz.getDeclaredField("pkg");
			Field value21 = clz.getDeclaredField("rid");
			Field value22 = clz.getDeclaredField("oaid");
			Field value23 = clz.getDeclaredField(StringUtils.dd("aW1laQ=="));
			Field value24 = clz.getDeclaredField("mnqTag");
			Field value25 = clz.getDeclaredField("mnqTagUtil");
			
			String cid = "";
			String oid = "";
			String aid = "";
			String fngid = "";
			String fnpid = "";
			String fnGameName = "";
			String projectId = "";
			
			// cid, oid and aid have no fallback: a null field is saved as "".
			cid = getFieldString(value);
			oid = getFieldString(value1);
			aid = getFieldString(value2);

			try{
				Class c = Class.forName("com.lanvelor.fnsdk.core.util.ApkUtil");
				Method m = c.getDeclaredMethod("getAppName", Context.class);
				fnGameName = (String) m.invoke(null, context);
			}catch(Exception e){CrashLog.i("获取游戏名错误"); e.printStackTrace();}
			
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			PackageManager manager = context.getPackageManager();
			PackageInfo info = null;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 1);
            } catch (Throwable th) {
            }
			
			// Manifest values, each "" when missing, are used only where the matching field turns
			// out empty.
			fngid = getMetaDataString(ai, "com.lanvelor.fnsdk.FNGID", "");
			fnpid = getMetaDataString(ai, "com.lanvelor.fnsdk.FNPID", "");
			String channel = getMetaDataString(ai, "com.lanvelor.fnsdk.PLAT_CHANNEL", "");
			projectId = getMetaDataString(ai, "fnweb_projectid", "");
			
			JSONObject json = new JSONObject();
			json.put("cid", cid);
			json.put("oid", oid);
			json.put("aid", aid);

			// A field of "0" counts as unset: fngid "0" saves the manifest FNGID, while "123" is
			// kept.
			if(!TextUtils.isEmpty(getFieldString(value7)) && !"0".equalsIgnoreCase(getFieldString(value7)))
				json.put("fngid", getFieldString(value7));
			else
				json.put("fngid", fngid);

			if(!TextUtils.isEmpty(getFieldString(value8)) && !"0".equalsIgnoreCase(getFieldString(value8)))
				json.put("fnpid", getFieldString(value8));
			else
				json.put("fnpid", fnpid);

			json.put("fnGameName", fnGameName);
			json.put("fngtag", getFieldString(value9));

			json.put("ssrc", getFieldString(value3));
			json.put("skwid", getFieldString(value4));

			if(TextUtils.isEmpty(getFieldString(value5))){
				json.put("projectId", projectId);
			}else
				json.put("projectId", getFieldString(value5));

			json.put("loginType", getFieldString(value6));
			json.put("fnPidUnion", getFieldString(value10));

			if(TextUtils.isEmpty(getFieldString(value11)))
				json.put("fnchannel", channel);
			else
				json.put("fnchannel",getFieldString(value11));

			// The key follows overseaId; an empty field falls back to the did entry of the
			// crashUserInfo preferences.
			if(TextUtils.isEmpty(getFieldString(value12))){
				json.put((overseaId == 0 ? "deviceId" : "hwDeviceId"), CrashUtil.getSPData(context, "crashUserInfo", "did"));
			}else
				json.put((overseaId == 0 ? "deviceId" : "hwDeviceId"), getFieldString(value12));

			if(TextUtils.isEmpty(getFieldString(value13)))
			    json.put("deviceName", Build.MODEL != null ? Build.MODEL : "");
			else
				json.put("deviceName", getFieldString(value13));

			json.put("screen", getFieldString(value14));
			json.put("operatorName", getFieldString(value15));
			json.put("networkName", getFieldString(value16));


			// If the version lookup fails, sdkVer is left out of the JSON, and a later restore
			// stops at that key.
			if(TextUtils.isEmpty(getFieldString(value17))){
				try{
					Class c = Class.forName("com.lanvelor.fnsdk.core.SsjjFNSDK");
					json.put("sdkVer", getFieldString(c.getDeclaredField("VERSION")));
				}catch (Throwable th){}

			}else
				json.put("sdkVer", getFieldString(value17));

			if(TextUtils.isEmpty(getFieldString(value18)))
				json.put("osVer", Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "");
			else
				json.put("osVer", getFieldString(value18));

			// appVer is left out when the package info could not be read, with the same effect on
			// a restore.
			if(TextUtils.isEmpty(getFieldString(value19))) {
				if(info != null)
					json.put("appVer", info.versionName);
			} else
				json.put("appVer",  getFieldString(value19));

			json.put("pkg", getFieldString(value20));
			json.put("rid", getFieldString(value21));
			json.put("oaid", getFieldString(value22));

			json.put(StringUtils.dd("aW1laQ=="),getFieldString(value23));


			json.put("mnqTag", getFieldString(value24));
			json.put("mnqTagUtil", getFieldString(value25));

			// sptag is written only when exactly one flag is passed and it is true.
			if (enableMnq != null && enableMnq.length == 1 && enableMnq[0]) {

				json.put("sptag", true);
			}

			SharedPreferences.Editor editor = sp.edit();
			editor.putString("cc_fn_info",json.toString());
			// commit writes synchronously, so the snapshot is stored before this method returns.
			editor.commit();

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
