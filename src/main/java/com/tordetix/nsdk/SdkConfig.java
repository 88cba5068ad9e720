/*
 * Singleton holding the channel configuration read from the sdkconf.xml asset. init(Context)
 * parses the XML once into params and into the plugin class map. It then moves the channel id,
 * sub-channel id, SDK version, debug flag and log level out of params into fields and NSdkConfig
 * statics. Finally decodeConfig Base64-decodes appid, appkey and the legacy getUrl and expands
 * ext. init(Activity) must come later, because it reads the decoded appid and the debug flag; it
 * posts the game id to the request URL and leaves ServerUrlCallback to fill the server addresses
 * through the listener given to setCallbacks.
 */
package com.tordetix.nsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.tordetix.net.HttpClientUtil;
import com.tordetix.nsdk.channel.ChannelApi;
import com.tordetix.nsdk.exception.NSdkException;
import com.tordetix.nsdk.tool.AssetReader;
import com.tordetix.nsdk.tool.Base64Codec;
import com.tordetix.nsdk.tool.CommonUtils;
import com.tordetix.nsdk.tool.NSdkLogger;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 基础sdk配置类。
 */
public final class SdkConfig {

    private static SdkConfig instance;

    /**
     * components is the PluginManager singleton, so component entries parsed from the XML go into
     * that shared manager.
     */
    private SdkConfig() {
        this.components = PluginManager.getInstance();
        this.params = new HashMap<String, String>();
    }

    public static SdkConfig getInstance() {
        if (instance == null)
            instance = new SdkConfig();
        return instance;
    }

    /**
     * 是否已经初始化
     */
    boolean initialized = false;
    /**
     * 渠道id
     */
    String channelId = null;

    /**
     * Set by init(Context) from the subchannelid param, or "" when that key is absent.
     */
    public String subChannelId = null;

    /**
     * sdk组件map
     */
    PluginManager components = null;

    /**
     * 其他配置参数
     */
    Map<String, String> params = null;

    /**
     * 事件监听
     */
    NSdkListener<String> listener = null;

    /**
     * Set only through setCallbacks, together with stateListener and listener.
     */
    ChannelApi sdkApi = null;

    ActivityDelegate stateListener = null;

    /**
     * Runs at the end of init(Context) on params already loaded from the XML. appid and appkey are
     * replaced by their Base64-decoded text; if decoding throws, the raw value is put back
     * unchanged.
     */
    private void decodeConfig() {
        // appid
        if (this.params.containsKey("appid")) {
            String appidString = this.params.get("appid");
            this.params.remove("appid");
            try {
                appidString = new String(Base64Codec.decode(appidString));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.params.put("appid", appidString);
        }
        // appkey
        if (this.params.containsKey("appkey")) {
            String appkeyString = this.params.get("appkey");
            this.params.remove("appkey");
            try {
                appkeyString = new String(Base64Codec.decode(appkeyString));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.params.put("appkey", appkeyString);
        }
        // 新的getUrl，存在于appinfo中
        String url = NSdkConfig.appinfo == null ? null : NSdkConfig.appinfo.initUrl;
        if (!TextUtils.isEmpty(url)) {
            NSdkConfig.YYURL = url;
        } else {
            // 兼容老的方式，存在于配置文件中
            if (this.params.containsKey("getUrl")) {
                String urlString = this.params.get("getUrl");
                this.params.remove("getUrl");
                try {
                    // If the first decode throws, YYURL keeps its previous value and params gets
                    // the raw getUrl string back.
                    if (!TextUtils.isEmpty(urlString))
                        NSdkConfig.YYURL = new String(Base64Codec.decode(urlString));
                    urlString = new String(Base64Codec.decode(urlString));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.params.put("getUrl", urlString);
            }
        }
        // 额外字段
        if (this.params.containsKey("ext")) {
            String extString = this.params.get("ext");
            if (!TextUtils.isEmpty(extString)) {
                try {
                    extString = new String(Base64Codec.decode(extString));
                } catch (Exception e) {
                    // An undecodable ext returns early and stays in params, as does an empty ext;
                    // ext is removed only after a successful expansion.
                    NSdkLogger.getInstance().warnWithThrowable("解析额外字段异常：", e);
                    return;
                }
                String[] pairs = extString.split("\\|");
                if (pairs == null)
                    return;
                for (int i = 0; i < pairs.length; ++i) {
                    int colonIndex = pairs[i].indexOf(":");
                    if (colonIndex != -1)
                        this.params.put(pairs[i].substring(0, colonIndex), pairs[i].substring(colonIndex + 1));
                }
                this.params.remove("ext");
            }
        }
    }

    /**
     * r collects the result and detail entries that ServerUrlCallback fills and passes to
     * StepTrackApi.
     */
    public void init(Activity activity) {
        final Map r = new HashMap();
        HashMap<String, Object> params = new HashMap<String, Object>();
        String appId = (NSdkConfig.appinfo == null ? null : NSdkConfig.appinfo.appId);
        // appinfo.appId takes precedence; otherwise the appid param is used, which is only decoded
        // if init(Context) has already run decodeConfig.
        params.put("gameId", TextUtils.isEmpty(appId) ? this.params.get("appid") : appId);
        // In debug mode four service URLs are preset to the debug host before the request; a
        // successful reply in ServerUrlCallback overwrites all four.
        if (NSdkConfig.debug) {
            // 发布预览修改为预览地址
            NSdkConfig.userCenterUrl = "https://debug-host.example/nwebSea";
            NSdkConfig.accountUrl = "https://debug-host.example/nwebSea";
            NSdkConfig.updateUrl = "https://debug-host.example/nwebSea";
            NSdkConfig.payServerUrl = "https://debug-host.example/npaySea";
        }
        CommonUtils.log("initUrl: " + NSdkConfig.getRequestUrl());
        // The reply goes to ServerUrlCallback with this config, r and the activity.
        HttpClientUtil.postJsonWithActivity(activity, NSdkConfig.getRequestUrl(), true, params,
                new ServerUrlCallback(this, r, activity));
    }

    /**
     * SDK配置初始化：解析配置文件
     *
     * @throws NSdkException
     */
    void init(Context context) throws NSdkException {
        // Prevents a second parse; initialized becomes true as soon as the XML loads, before the
        // params below are extracted, and a load failure resets it and is rethrown wrapped in
        // NSdkException.
        if (this.initialized)
            return;
        try {
            // 解析配置信息
            loadXmlConfig(context);
            this.initialized = true;
        } catch (Exception e) {
            this.initialized = false;
            throw new NSdkException("channel config init exception:", e);
        }
        // 渠道id
        if (this.params.containsKey("channelid")) {
            this.channelId = this.params.get("channelid");
            this.params.remove("channelid");
        } else {
            this.channelId = "";
        }
        // 渠道子id
        if (this.params.containsKey("subchannelid")) {
            this.subChannelId = this.params.get("subchannelid");
            this.params.remove("subchannelid");
        } else {
            this.subChannelId = "";
        }
        // 版本号
        if (this.params.containsKey("sdkversion")) {
            NSdkConfig.sdkversion = this.params.get("sdkversion");
            this.params.remove("sdkversion");
        } else {
            NSdkConfig.sdkversion = "";
        }
        // debug模式
        NSdkConfig.debug = Boolean.parseBoolean(this.params.get("debug"));
        // 日志级别
        if (this.params.containsKey("logmodel")) {
            // logmodel is removed only when it parses as an int; a bad value stays in params and
            // logLevel keeps its previous value.
            try {
                NSdkConfig.logLevel = Integer.parseInt(this.params.get("logmodel"));
                this.params.remove("logmodel");
            } catch (Exception e) {
                NSdkLogger.getInstance().warnWithThrowable("获取日志级别错误：", e);
            }
        }
        decodeConfig();
    }

    public void setCallbacks(ChannelApi sdkApi, ActivityDelegate stateListener, NSdkListener listener) {
        this.listener = listener;
        this.sdkApi = sdkApi;
        this.stateListener = stateListener;
    }

    /**
     * 解析解析assets目录下sdkconf.xml配置文件
     * <p>
     *
     * @param context
     * @throws Exception
     */
    void loadXmlConfig(Context context) throws Exception {
        // Reads the asset as text and walks it with a pull parser. The configer tag adds nothing.
        // A component tag maps its first attribute value to its second in pluginClassNames. Any
        // other tag with attributes stores its first attribute value under the tag name; for
        // example <debug value="true"/> gives params debug=true. Tags without attributes are
        // ignored, and a repeated tag name keeps the last value.
        XmlPullParser parser = Xml.newPullParser();
        String xml = AssetReader.getInstance().readText(
                context, "yynsdk/config/sdkconf.xml");
        parser.setInput(new StringReader(xml));
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("configer".equals(name)) {
                    } else if (parser.getAttributeCount() != 0) {
                        if ("component".equals(name)) // 组件
                            components.pluginClassNames.put(parser.getAttributeValue(0),
                                    parser.getAttributeValue(1));
                        else
                            params.put(name, parser.getAttributeValue(0));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;

            }
            eventType = parser.next();
        }
    }
}
