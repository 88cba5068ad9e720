/*
 * Base class for channel integrations, with default behaviour for the parts of ChannelApi that
 * every channel shares. pay() posts a signed order request and lets PayResponseHandler choose the
 * next step. That step is either the subclass's startPay or, through getH5Url and
 * H5UrlResponseHandler, a web payment page. exit() shows a confirm dialog whose buttons report 50
 * or 51 through nsdk.onExitCallBack. Subclasses must provide startPay and
 * queryChannelRealNameStatus, and can add order fields by overriding updateReqBean.
 */
package com.tordetix.nsdk.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.tordetix.net.HttpClientUtil;
import com.tordetix.nsdk.C;
import com.tordetix.nsdk.NSdk;
import com.tordetix.nsdk.SDKState;
import com.tordetix.nsdk.bean.NSPayInfo;
import com.tordetix.nsdk.bean.NSRealNameInfo;
import com.tordetix.nsdk.bean.NSignReqBean;
import com.tordetix.nsdk.tool.EventReporter;
import com.tordetix.nsdk.tool.Md5Util;
import com.tordetix.nsdk.tool.NSdkLogger;
import com.tordetix.nsdk.tool.NSdkTools;

import java.util.HashMap;

public abstract class AbstractChannelSdk implements ChannelApi {
    /**
     * Starts as SDKState.Default and is never changed in this class.
     */
    public SDKState state = SDKState.Default;
    public NSdk nsdk = null;
    public NSdkLogger log = null;
    /**
     * Stays null unless a subclass assigns it, so getNSExtComponent() returns null by default.
     */
    protected ChannelExtComponent extComponent = null;
    /**
     * Written by H5UrlResponseHandler when the server returns a payment page URL.
     */
    protected String h5Url;

    public AbstractChannelSdk() {
        // Both collaborators come from process-wide singletons, so every channel instance shares
        // the same NSdk and logger.
        this.nsdk = NSdk.getInstance();
        this.log = NSdkLogger.getInstance();
    }

    @Override
    public void accountSwitch(Activity activity) {
        // Switching account simply runs the subclass's login flow again.
        login(activity);
    }

    @Override
    public void exit(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定要退出游戏？");
        builder.setTitle("提示");
        builder.setPositiveButton("退出", new ExitConfirmListener(this));
        builder.setNegativeButton("取消", new ExitCancelListener(this));

        AlertDialog build = builder.create();
        build.show();
        Window window = build.getWindow();
        // 17 is Gravity.CENTER. The width is set to the full display width after show(), when the
        // dialog's window has already been created.
        window.setGravity(17);
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        Point point = new Point();
        defaultDisplay.getSize(point);
        attributes.width = point.x;
        window.setAttributes(attributes);
    }

    /**
     * Requests a web payment URL for an order the sign server has already created. The sign value
     * is the MD5 of a fixed query string followed by "||" and the app key. For example, appId A,
     * order O, uid U, price 6 and goodsName G hash
     * "appId=A&cpOrderId=O&uid=U&price=6&goodsName=G||key". If encoding fails, the request is
     * still sent, just without a "sign" entry.
     */
    protected void getH5Url(final Activity activity, NSPayInfo nSPayInfo, String nsOrderId, String nsUrl) {
        HashMap<String, Object> map = new HashMap<>();
        String str = "appId=" + C.appinfo.appId + "&cpOrderId=" + nsOrderId + "&uid=" + nSPayInfo.uid + "&price=" + nSPayInfo.price + "&goodsName=" + nSPayInfo.productName + "||" + C.appinfo.appKey;
        map.put("appId", C.appinfo.appId);
        map.put("uid", nSPayInfo.uid);
        map.put("version", C.sdkversion);
        map.put("mac", NSdkTools.getMacAddress(activity));
        map.put("type", Integer.valueOf(4));
        map.put("price", nSPayInfo.price);
        map.put("ip", NSdkTools.getDeviceIP(activity));
        map.put("goodsName", nSPayInfo.productName);
        map.put("imei", NSdkTools.getDeviceImei(activity));
        map.put("cpOrderId", nsOrderId);
        try {
            map.put("sign", Md5Util.md5Bytes(str.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClientUtil.newRequestBuilder().
                setParams(map).
                setUrl(nsUrl).
                setCallback(new H5UrlResponseHandler(this, activity)).
                execute();

    }

    @Override
    public ChannelExtComponent getNSExtComponent() {
        return this.extComponent;
    }

    @Override
    public void hideToolBar(Activity activity) {
    }

    @Override
    public void pay(final Activity activity, final NSPayInfo payInfo) {
        // Copies the caller's payment fields into the sign request. The device IP comes from the
        // cached C.deviceIp, while imei, mac, model and OS version are read fresh for each call.
        NSignReqBean.Builder builder = new NSignReqBean.Builder();
        builder.userId = payInfo.uid;
        builder.serverId = payInfo.serverId;
        builder.roleId = payInfo.roleId;
        builder.money = payInfo.price;
        builder.currency = payInfo.currency;
        builder.itemSubject = payInfo.productId;
        builder.itemBody = payInfo.productDesc;
        builder.itemAmount = payInfo.buyNum;
        builder.privateField = payInfo.privateField;
        builder.extend = payInfo.extend;
        builder.ip = C.deviceIp;
        builder.imei = NSdkTools.getDeviceImei(activity);
        builder.mac = NSdkTools.getMacAddress(activity);
        builder.model = NSdkTools.getSystemModel();
        builder.osVersion = NSdkTools.getSystemVersion();
        // Runs after all standard fields are set, so a subclass override can overwrite any of
        // them.
        updateReqBean(payInfo, builder);
        String json = builder.build().toJson();
        this.log.debug("签名提交：" + json);
        EventReporter.reportOrderSignStart(activity, json);
        // Sends the order as a JSON body to the sign URL with a loading indicator on the given
        // activity. The reply goes to PayResponseHandler.
        HttpClientUtil.newRequestBuilder().
                setUrl(C.getSignUrl()).
                setJsonBody(json).
                setActivity(activity).
                setShowLoading(true).
                setCallback(new PayResponseHandler(this, payInfo, activity)).
                execute();
    }

    @Override
    public void platform(Activity activity) {
    }

    /**
     * Public entry point that simply delegates to the channel-specific check.
     */
    public void queryRealName(Activity activity, NSRealNameInfo nSRealNameInfo) {
        queryChannelRealNameStatus(activity, nSRealNameInfo);
    }

    public abstract void queryChannelRealNameStatus(Activity activity, NSRealNameInfo nSRealNameInfo);

    @Override
    public void showToolBar(Activity activity) {
    }

    protected abstract void startPay(Activity activity, NSPayInfo nSPayInfo, String nsOrderId, String extend);

    protected void updateReqBean(NSPayInfo nSPayInfo, NSignReqBean.Builder builder) {
    }
}
