/*
 * Builds and holds the server endpoint addresses the rest of the code calls, as public static
 * strings made by joining a fixed path onto a base address read from SiteConfig. Each field stays
 * null until setUrl runs. init is the entry point: it runs setUrl, then creates an extension class
 * looked up by name, and logs instead of throwing if either step fails. Most endpoints start from
 * the API base, while the route, redirect, protocol, web recharge, mobile, gateway and VIP-center
 * bases each serve a few. Each field is a string built once, so it reflects SiteConfig only as it
 * stood when setUrl last ran.
 */
package com.welvaren.base.plugin.base.init.net;

import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.utils.Ut;

/**
 * Fields are public and writable, so any caller can repoint an endpoint after setUrl, and a later
 * setUrl call rebuilds them from whatever the SiteConfig bases hold at that moment.
 */
public class NetUrls {

    //Bgp线路
    public static String sBgpRouteUrl1;
    /**
     * The three route fields use the same path and differ only in which of the three route bases
     * they start from, so callers get separate hosts for one lookup.
     */
    public static String sBgpRouteUrl2;
    public static String sBgpRouteUrl3;

    //第三方授权登录回调地址
    public static String sThirdRedirectUri;

    // 自动登录
    public static String sAutoLoginUrl;
    // 秒登接口
    public static String sTempLoginUrl;
    // 普通账号登录
    public static String sAccountLoginUrl;
    // 账号注册
    public static String sAccountRegisterUrl;
    // google登录
    public static String sGoogleLoginUrl;
    // facebook登录
    public static String sFbLoginUrl;
    // 苹果登录
    public static String sIosLoginUrl;
    // vk登录
    public static String sVkLoginUrl;
    /**
     * A second VK login endpoint on the API base, using a v2 path beside the first one.
     */
    public static String sVkLoginUrl2;
    public static String sVKLoginBeginUrl;
    // twitter登录
    public static String sTwitterLoginUrl;
    public static String sInitiateTwitterLoginUrl;
    // huawei
    public static String sHuaweiLoginUrl;
    /**
     * Although listed under the huawei comment, this field and the next are built from paths under
     * user/google.
     */
    public static String sPgsAutoLoginUrl;
    public static String sLinkPgsUrl;
    // 登录限制
    public static String sLoginLimitUrl;
    // 修改密码
    public static String sChangePasswordUrl;
    // 找回密码
    public static String sFindPasswordUrl;
    // 内购接口
    public static String sGoogleOrderUrl;
    public static String sGooglePromoUrl;
    public static String sGooglePrePayUrl;
    /**
     * Huawei, OneStore, Samsung, Catappult and RuStore each get a pair: a pre_pay path and an
     * sdk_order_success path under the same store segment.
     */
    public static String sHuaweiOrderUrl;
    public static String sHuaweiPrePayUrl;
    public static String sOneStoreOrderUrl;
    public static String sOneStorePrePayUrl;
    public static String sSamsungOrderUrl;
    public static String sSamsungPrePayUrl;
    /**
     * Amazon has only an order-success endpoint and no matching pre-pay field.
     */
    public static String sAmazonOrderUrl;

    //游戏配置
    public static String sGameConfigUrl;
    /**
     * Paired with the game config field, and built from game_ct_conf instead of game_op_conf under
     * the same setting/game prefix.
     */
    public static String sGameCtConfUrl;
    //社交插件状态检测
    public static String sSocialStatusUrl;
    public static String sUpdateSocialStatusUrl;

    //SDK插件配置接口
    public static String sPluginConfigUrl;
    //系统配置
    public static String sPayConfigUrl;

    //绑定邮箱账号
    public static String sEmailConfigVersionUrl;
    /**
     * The version, global and email config fields point at plist files under media/config, while
     * the bind field is a user/util service path.
     */
    public static String sEmailConfigGlobalUrl;
    public static String sEmailConfigEmailUrl;
    public static String sEmailBindThirdAccountUrl;

    //注销账号
    public static String sRevokeCancelUserUrl;
    public static String sCancelUserUrl;
    /**
     * Built from the protocol base rather than the API base, and the path ends with a slash.
     */
    public static String sCancelUserProtocolUrl;//注销协议


    /**
     * ################### 新平台支付url begin ###################
     */

    public static String sDefaultWebPayUrl;
    /**
     * Only the default web pay field starts from the web recharge base; the Gmol and MyCard fields
     * use the API base, and the four MyCard paths end with a slash.
     */
    public static String sGmolPayUrl;
    public static String sMycardGetOrderIdUrl;
    public static String sMycardIngamePayUrl;
    public static String sMycardBillingPayUrl;
    public static String sMycardKoudianPayUrl;

    /**
     * ################### 新平台支付url end ###################
     */

    /**
     * ################### 聚合支付url begin ###################
     */
    public static String sPagsmilePayUrl;

    /**
     * Pagsmile, Codapay, Adyen, Ebanx, both Breeze fields and Payermax all get the identical
     * pay/center/pay address, so which channel a request is for has to travel in the request, not
     * in the URL.
     */
    public static String sCodapayPayUrl;

    public static String sAdyenPayUrl;

    public static String sEbanxPayUrl;

    public static String sBreezePayUrl;

    public static String sBreezeGooglePayUrl;

    public static String sPaypalPayUrl;

    public static String sE2pPayUrl;

    public static String sUpayPayUrl;

    public static String sTravelletPayUrl;

    public static String sFuntapPayUrl;

    public static String sPlatformCoinPayUrl;

    public static String sSsjjCardPayUrl;

    public static String sXsollaPayUrl;

    public static String sAirwallexPayUrl;

    /**
     * Shares the airwallexpay/show path with the card Airwallex field, so the two are the same
     * address.
     */
    public static String sAirwallexGooglePayUrl;

    public static String sPayermaxPayUrl;

    public static String sNaverPayUrl;
    /**
     * Naver and WelcomePay each pair a sdk_pay endpoint with a payback endpoint under the same
     * segment.
     */
    public static String sNaverPayBackUrl;

    public static String sAliPayUrl;

    public static String sWelcomePayUrl;
    public static String sWelcomePayBackUrl;

    public static String sCatappultOrderUrl;
    public static String sCatappultPrePayUrl;

    public static String sRuStoreOrderUrl;
    public static String sRuStorePrePayUrl;

    /**
     * Order check, amount-to-gold, currency exchange and coupon fields are general pay utilities
     * on the API base and are not tied to one payment channel.
     */
    public static String sCheckOrderUrl;

    public static String sAmountToGoldUrl;

    public static String sCurrencyExchangeUrl;

    public static String sConfirmProductCouponUrl;

    public static String sPrePaidInfoUrl;

    public static String sGetCouponsListUrl;

    /**
     * ################### 聚合支付url end ###################
     */

    /*
     *
     * 邮箱
     */
    public static String sEMailVerifyUrl;

    /**
     * 滑动验证码接口
     */
    public static String sIsShowGraphicsUrl;
    /**
     * Works with the graphics-show check above: one asks whether a captcha image is needed, this
     * one fetches the image.
     */
    public static String sGetImageGraphicUrl;

    /**
     * The banner state and banner content fields use the event prefix, and the state path is
     * getNewsStatus rather than a banner path.
     */
    public static String sActivityFullBannerStateUrl;
    public static String sActivityFullBannerUrl;

    //退出动态UI
    public static String sExitUiUrl;

    //验证码弹窗
    public static String sShowCaptchaUrl;

    //RBI ECC
    public static String sRbiEccUrl;

    //应用检查接口
    public static String sAppCheckUrl;

    /*
     * 谷歌翻译
     */
    public static String sGoogleTranslateUrl;

    /*
     * MS翻译
     */
    public static String sMsTranslateUrl;

    /**
     * 多语言：翻译
     */
    public static String sMsTranslateBatchUrl;

    /**
     * Built from the gateway base, like the Microsoft translation and DCS report fields.
     */
    public static String sApmUrl;

    /**
     * 用户协议
     */
    public static String sProtocolUrl;

    /**
     * 用户登錄協議內容
     */
    public static String sUserAgreementUrl;

    /**
     * 隐私政策
     */
    public static String sUserPrivacyUrl;

    /**
     * 上传图片到客服系统
     */
    public static String sUploadImgUrl;
    /**
     * The customer service page and image upload use the mobile base, while the service info field
     * uses the API base.
     */
    public static String sCustomServiceUrl;
    public static String sCustomerServiceInfo;

    public static String sGetHFGameInfoUrl;

    /**
     * The only field built from the VIP-center base.
     */
    public static String sWebPUserCenterUrl;


    /**
     * ################### 实名 ###################
     */

    /**
     * 实名认证
     */
    public static String sRealNameVerifiedCheckUrl;

    /**
     * 旅行证号接口获取验证码
     */
    public static String sRealNameTravelletSmsCodeUrl;

    /**
     * 旅行证确认接口
     */
    public static String sRealNameTravelletVerifyUrl;

    /**
     * ################### 实名 ###################
     */

    /*
     *  推送token
     */
    public static String sPushTokenUrl;

    /*
     * DCS
     */
    public static String sDcsCzReportUrl;
    /**
     * Both DCS report fields sit on the gateway base under dcs/service/sdk, split between api.php
     * for recharge reports and customize.php for custom ones.
     */
    public static String sDcsCustomReportUrl;


    /**
     * Assigns each field by plain string joining, so the SiteConfig bases must hold their final
     * values before this runs; a base that is still null makes its URLs start with the text
     * "null". The only branch is the agreement and privacy pair, which depends on the local
     * examine flag and the region check.
     */
    public static void setUrl() {

        // Each route URL appends the same api/util/route.php path to a different base.
        sBgpRouteUrl1 = SiteConfig.sBgpRouteSite1 + "api/util/route.php";
        sBgpRouteUrl2 = SiteConfig.sBgpRouteSite2 + "api/util/route.php";
        sBgpRouteUrl3 = SiteConfig.sBgpRouteSite3 + "api/util/route.php";

        // The redirect field is the redirect base as it stands, with no path added.
        sThirdRedirectUri = SiteConfig.sRedireceSite;

        // From here on most fields join the API base with a relative path, so the base is expected
        // to end with a slash; for example, a base ending in "/" plus "service/user/auto_login"
        // gives one clean path.
        sAutoLoginUrl = SiteConfig.sApiSite + "service/user/auto_login";
        sTempLoginUrl = SiteConfig.sApiSite + "user/entry/direct_login";
        sAccountLoginUrl = SiteConfig.sApiSite + "user/entryglo/login";
        sAccountRegisterUrl = SiteConfig.sApiSite + "user/entryglo/register";

        sGoogleLoginUrl = SiteConfig.sApiSite + "user/google/login_with_token";
        sFbLoginUrl = SiteConfig.sApiSite + "user/fb/login_with_token";
        sIosLoginUrl = SiteConfig.sApiSite + "user/apple/login_with_token";
        sVkLoginUrl = SiteConfig.sApiSite + "user/vk/sdk_login";
        sVkLoginUrl2 = SiteConfig.sApiSite + "user/vk/v2_sdk_login";
        sVKLoginBeginUrl = SiteConfig.sApiSite + "user/vk/get_authorization_param";
        sInitiateTwitterLoginUrl = SiteConfig.sApiSite + "user/twitter/initiate_login_with_twitter";
        sTwitterLoginUrl = SiteConfig.sApiSite + "user/twitter/login_with_token";
        sHuaweiLoginUrl = SiteConfig.sApiSite + "user/huawei/login_with_token";
        sPgsAutoLoginUrl = SiteConfig.sApiSite + "user/google/auto_pgs";
        sLinkPgsUrl = SiteConfig.sApiSite + "user/google/link_pgs";
        // The login-limit field points at the check_user_pay path, so the login limit is worked
        // out from the user's pay check.
        sLoginLimitUrl = SiteConfig.sApiSite + "api/user/check_user_pay";
        sChangePasswordUrl = SiteConfig.sApiSite + "user/password/new_change_password";

        sGoogleOrderUrl = SiteConfig.sApiSite + "pay/gwallet/sdk_order_success";
        sGooglePromoUrl = SiteConfig.sApiSite + "pay/gwallet/promo_success";
        sGooglePrePayUrl = SiteConfig.sApiSite + "pay/gwallet/pay";

        sHuaweiOrderUrl = SiteConfig.sApiSite + "pay/huawei/sdk_order_success";
        sHuaweiPrePayUrl = SiteConfig.sApiSite + "pay/huawei/pre_pay";

        sOneStoreOrderUrl = SiteConfig.sApiSite + "pay/tstore/sdk_order_success";
        sOneStorePrePayUrl = SiteConfig.sApiSite + "pay/tstore/pre_pay";

        sSamsungOrderUrl = SiteConfig.sApiSite + "pay/samsung/sdk_order_success";
        sSamsungPrePayUrl = SiteConfig.sApiSite + "pay/samsung/pre_pay";

        sAmazonOrderUrl = SiteConfig.sApiSite + "pay/amazon/sdk_order_success";

        //游戏配置
        sGameConfigUrl = SiteConfig.sApiSite + "setting/game/game_op_conf";
        sGameCtConfUrl = SiteConfig.sApiSite + "setting/game/game_ct_conf";

        //社交插件状态
        sSocialStatusUrl = SiteConfig.sApiSite + "api/util/social_status";
        sUpdateSocialStatusUrl = SiteConfig.sApiSite + "api/util/update_social_status";
        //插件配置接口
        sPluginConfigUrl = SiteConfig.sApiSite + "plugin/config";
        // 找回密码
        sFindPasswordUrl = SiteConfig.sApiSite + "user/password/get_back_by_mail_result";

        //配置接口
        sPayConfigUrl = SiteConfig.sApiSite + "pay/util/nc_v2";

        //绑定邮箱账号
        sEmailConfigVersionUrl = SiteConfig.sApiSite + "media/config/version.plist";
        sEmailConfigGlobalUrl = SiteConfig.sApiSite + "media/config/global.plist";
        sEmailConfigEmailUrl = SiteConfig.sApiSite + "media/config/email.plist";
        sEmailBindThirdAccountUrl = SiteConfig.sApiSite + "user/util/bind_email";

        //注销账号
        sRevokeCancelUserUrl = SiteConfig.sApiSite + "user/util/revoke_cancel_user";
        sCancelUserUrl = SiteConfig.sApiSite + "user/util/cancel_user";
        // Built from the protocol base, matching where its field sits among the account-cancel
        // fields.
        sCancelUserProtocolUrl = SiteConfig.sProtocolSite + "accountclosure/";//注销协议

        /*
         * ################### 新平台支付url begin ###################
         */

        sDefaultWebPayUrl = SiteConfig.sWebRechargeWebsite + "rollback/cz_url";
        // Gmol and the MyCard fields are built on the API base even though they are grouped with
        // the web recharge field.
        sGmolPayUrl = SiteConfig.sApiSite + "pay/gmol/pay";
        sMycardGetOrderIdUrl = SiteConfig.sApiSite + "pay/mycard520/ingame_get_order_id/";
        sMycardIngamePayUrl = SiteConfig.sApiSite + "pay/mycard520/ingame_pay/";
        sMycardBillingPayUrl = SiteConfig.sApiSite + "pay/mycard520/billing_get_pay_url/";
        sMycardKoudianPayUrl = SiteConfig.sApiSite + "pay/mycard520/kou_dian_get_pay_url/";

        /*
         * ################### 新平台支付url end ###################
         */

        /*
         * ################### 聚合支付url begin ###################
         */
        sPagsmilePayUrl = SiteConfig.sApiSite + "pay/center/pay";

        sCodapayPayUrl = SiteConfig.sApiSite + "pay/center/pay";

        sAdyenPayUrl = SiteConfig.sApiSite + "pay/center/pay";

        sEbanxPayUrl = SiteConfig.sApiSite + "pay/center/pay";

        sBreezePayUrl = SiteConfig.sApiSite + "pay/center/pay";

        sBreezeGooglePayUrl = SiteConfig.sApiSite + "pay/center/pay";

        sPaypalPayUrl = SiteConfig.sApiSite + "pay/paypal/pay";

        sE2pPayUrl = SiteConfig.sApiSite + "pay/easy2pay/new_pay";

        sUpayPayUrl = SiteConfig.sApiSite + "pay/upay/sdk_card_pay";

        sTravelletPayUrl = SiteConfig.sApiSite + "pay/travellet/sdk_pay";

        sFuntapPayUrl = SiteConfig.sApiSite + "pay/funtap/sdk_pay";

        sPlatformCoinPayUrl = SiteConfig.sApiSite + "pay/platmoney/pay_to_game";

        sSsjjCardPayUrl = SiteConfig.sApiSite + "pay/card4399/sdk_card4399";

        sXsollaPayUrl = SiteConfig.sApiSite + "pay/xsollapay/sdk_pay";

        sAirwallexPayUrl = SiteConfig.sApiSite + "pay/airwallexpay/show";

        sAirwallexGooglePayUrl = SiteConfig.sApiSite + "pay/airwallexpay/show";

        sPayermaxPayUrl = SiteConfig.sApiSite + "pay/center/pay";

        sNaverPayUrl = SiteConfig.sApiSite + "pay/naverpay/sdk_pay";
        sNaverPayBackUrl = SiteConfig.sApiSite + "pay/naverpay/payback";

        sAliPayUrl = SiteConfig.sApiSite + "pay/alipay/sdk_pay";

        sWelcomePayUrl = SiteConfig.sApiSite + "pay/welcomepay/sdk_pay";
        sWelcomePayBackUrl = SiteConfig.sApiSite + "pay/welcomepay/payback";

        sCheckOrderUrl = SiteConfig.sApiSite + "pay/util/sdk_check_order";

        sCatappultOrderUrl = SiteConfig.sApiSite + "pay/catappult/sdk_order_success";
        sCatappultPrePayUrl = SiteConfig.sApiSite + "pay/catappult/pre_pay";

        sRuStoreOrderUrl = SiteConfig.sApiSite + "pay/rustore/sdk_order_success";
        sRuStorePrePayUrl = SiteConfig.sApiSite + "pay/rustore/pre_pay";

        sAmountToGoldUrl = SiteConfig.sApiSite + "pay/util/amount_to_gold";

        sCurrencyExchangeUrl = SiteConfig.sApiSite + "pay/util/currency_exchange";

        sConfirmProductCouponUrl = SiteConfig.sApiSite + "pay/coupons/confirm_product";

        sPrePaidInfoUrl = SiteConfig.sApiSite + "pay/coupons/prepaid_info";

        sGetCouponsListUrl = SiteConfig.sApiSite + "pay/coupons/coupons_list";

        /*
         * ################### 聚合支付url end ###################
         */

        /*
         *
         * 邮箱
         */
        sEMailVerifyUrl = SiteConfig.sApiSite + "user/util/send_verify_code";

        //滑动验证码
        sIsShowGraphicsUrl = SiteConfig.sApiSite + "user/util/graphics_show";
        sGetImageGraphicUrl = SiteConfig.sApiSite + "util/img/new_verify_code";

        sActivityFullBannerStateUrl = SiteConfig.sApiSite + "event/getNewsStatus";
        sActivityFullBannerUrl = SiteConfig.sApiSite + "event/full_banner";

        sExitUiUrl = SiteConfig.sApiSite + "sdk/game/exit_ui";

        sShowCaptchaUrl = SiteConfig.sApiSite + "captcha/show/index";

        sRbiEccUrl = SiteConfig.sApiSite + "pay/util/rbi_ecc";

        // The app check field uses this pay/util path exactly as written.
        sAppCheckUrl = SiteConfig.sApiSite + "pay/util/apckiehcaso";

        // 实名认证
        sRealNameVerifiedCheckUrl = SiteConfig.sApiSite + "user/realnamesys/verified_check";
        sRealNameTravelletSmsCodeUrl = SiteConfig.sApiSite + "user/realnamesys/travellet_smscode";
        sRealNameTravelletVerifyUrl = SiteConfig.sApiSite + "user/realnamesys/travellet_verify";

        // 推送token
        sPushTokenUrl = SiteConfig.sApiSite + "sdk/push/push_token";

        // 用户协议
        sProtocolUrl = SiteConfig.sMobileSite + "user/aggreement";

        // The fixed agreement and privacy addresses are used only when examine mode is on in the
        // local config and the region check reports Vietnam; both must hold.
        if(WelvarenLocalConfig.sIsOpenExamineMode && Region.isVietnamArea()){
            sUserAgreementUrl = "https://privacy.publisher.example/terms/";
            sUserPrivacyUrl = "https://privacy.publisher.example/privacy/";
        } else {
            // In every other case the two fields are set to empty strings instead of null, so
            // callers reading them never get null after setUrl has run.
            sUserAgreementUrl = "";
            sUserPrivacyUrl = "";
        }
        // 客服
        sUploadImgUrl = SiteConfig.sMobileSite + "sdk/game/upload_img";
        // The help page uses the mobile base, and the service info on the next line uses the API
        // base.
        sCustomServiceUrl = SiteConfig.sMobileSite + "help/question";
        sCustomerServiceInfo = SiteConfig.sApiSite + "user/util/service_info";

        sGetHFGameInfoUrl = SiteConfig.sApiSite + "/sdk/hg/game_conf";

        sGoogleTranslateUrl = SiteConfig.sApiSite + "util/translation/googleTranslate";

        // Microsoft translation and its batch form use the gateway base, while the Google
        // translation field above uses the API base.
        sMsTranslateUrl = SiteConfig.sPsgwSite + "translates/translate/msTranslate";

        sMsTranslateBatchUrl = SiteConfig.sPsgwSite + "translates/translate/msTranslateBatch";

        sApmUrl = SiteConfig.sPsgwSite + "apiapm/api/apm/YOUR_APM_APP_ID";

        sWebPUserCenterUrl = SiteConfig.sWebVipCenterSite + "userCenter";

        //公用cz
        sDcsCzReportUrl = SiteConfig.sPsgwSite + "dcs/service/sdk/api.php";

        //公用custom
        sDcsCustomReportUrl = SiteConfig.sPsgwSite + "dcs/service/sdk/customize.php";
    }

    /**
     * Entry point for filling the fields. Calling it again rebuilds every URL and loads the
     * extension class again.
     */
    public static void init(){
        try
        {
            // setUrl must finish before the extension class is created. If setUrl throws, the
            // reflective load is skipped, because both steps share one try block.
            setUrl();
            // 反射加载平台扩展地址配置
            Class.forName("com.welvaren.plugin.base.init.net.WelvarenPlatUrlConfig").getConstructor().newInstance();
        }
        catch (Exception e)
        {
            // Any failure, including a missing extension class or a constructor that throws, is
            // logged here and swallowed, so init never throws and the fields keep whatever setUrl
            // had set before the failure.
            Ut.logBaseException(e);
        }
    }
}
