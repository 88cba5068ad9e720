/*
 * Holds the switches sent by the server in one process-wide instance: setters run while the game
 * config is applied, and the is/get readers are polled by the screens that need them. The fields
 * are volatile, so a value set on one thread is seen by readers on other threads. Until a setter
 * runs, each reader returns its field's default.
 */
package com.welvaren.base.plugin.base.init.config;

/**
 * The switches the game config (game_op_conf) hands the SDK at init. One field per switch; the
 * readers name it after what it decides.
 */
public class ConfigManager {
    /**
     * Built eagerly with the class, so getInstance never returns null and needs no lock.
     */
    private static final ConfigManager sInstance = new ConfigManager();

    // open_praise_guide: store praise guide
    private volatile boolean mOpenPraiseGuide = true;
    // open_mock_guide: mock praise dialog
    private volatile boolean mOpenMockGuide = true;
    // open_direct_guide: captcha before the guest (direct) login
    private volatile boolean mOpenDirectGuide = false;
    // open_privacy_guide: protocol/agreement before login and switch
    private volatile boolean mOpenPrivacyGuide = false;
    // open_checked_guide: protocol box checked by default
    private volatile boolean mOpenCheckedGuide = false;
    /**
     * Read by isOpenFirebasePush, and stays false until setOpenFirebasePush(true) is called.
     */
    private volatile boolean mOpenFirebasePush = false;
    // re_p_url: replenish (customer service) page
    private volatile String mRePUrl = "";
    // web_p_url: web pay page
    private volatile String mWebPUrl = "";

    public static ConfigManager getInstance() {
        return sInstance;
    }

    public void setOpenPraiseGuide(boolean open) {
        mOpenPraiseGuide = open;
    }

    public boolean isPraiseEnabled() {
        return mOpenPraiseGuide;
    }

    public void setOpenMockGuide(boolean open) {
        mOpenMockGuide = open;
    }

    public boolean isMockPraise() {
        return mOpenMockGuide;
    }

    public void setOpenDirectGuide(boolean open) {
        mOpenDirectGuide = open;
    }

    public boolean isTempLoginCaptchaEnabled() {
        return mOpenDirectGuide;
    }

    public void setOpenPrivacyGuide(boolean open) {
        mOpenPrivacyGuide = open;
    }

    /**
     * Reads the same privacy switch as isAgreementRequired, so the two always give the same
     * answer.
     */
    public boolean isShowProtocol() {
        return mOpenPrivacyGuide;
    }

    public boolean isAgreementRequired() {
        return mOpenPrivacyGuide;
    }

    public void setOpenCheckedGuide(boolean open) {
        mOpenCheckedGuide = open;
    }

    public void setOpenFirebasePush(boolean open) {
        mOpenFirebasePush = open;
    }

    public boolean isOpenFirebasePush() {
        return mOpenFirebasePush;
    }

    /**
     * A null url is stored as "", so getCustomServiceUrl never returns null; setWebPUrl does the
     * same for getWebPayUrl.
     */
    public void setRePUrl(String url) {
        mRePUrl = url == null ? "" : url;
    }

    public String getCustomServiceUrl() {
        return mRePUrl;
    }

    public void setWebPUrl(String url) {
        mWebPUrl = url == null ? "" : url;
    }

    public String getWebPayUrl() {
        return mWebPUrl;
    }
}
