/*
 * Plain settings object that CaptchaManager reads when a session loads the page and reports
 * events.
 */
package com.lanvelor.common.fromfn.web.captcha;

/**
 * What the captcha dialog shows: the page url, the close button, and how often a page that
 * fails to load is reloaded.
 */
public class CaptchaParam {
    public String captchaId;
    public String url;
    public boolean showCloseBtn = true;
    /**
     * When on, the first verification failure closes the dialog; when off, the dialog stays open
     * for more tries.
     */
    public boolean autoClose = true;
    /** ms before a page that did not answer is loaded again */
    public int reLoadTime = 5000;
    /** loads in all before the load counts as failed */
    public int allLoadCount = 3;
}
