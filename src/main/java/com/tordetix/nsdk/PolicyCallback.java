/*
 * Reacts to the privacy dialog's result. "0" saves the accepted policy version and each policy's
 * version in the versionfile preferences, then moves on to checkPermissionTag. Any other value
 * only logs an error.
 */
package com.tordetix.nsdk;

import com.tordetix.nsdk.privacy.PolicyBean;
import com.tordetix.nsdk.privacy.UrlCallback;

class PolicyCallback
implements UrlCallback {
    final NSdk sdk;

    PolicyCallback(NSdk nSdk) {
        this.sdk = nSdk;
    }

    @Override
    public void onResult(String result) {
        // result must not be null, because equals is called on it directly.
        if (result.equals("0")) {
            // The editor is stored on sdk.privacyEditor; policyVersion is the value that
            // PrivacyPolicyCallback set from the config response.
            this.sdk.privacyEditor = this.sdk.mContext.getSharedPreferences("versionfile", 0).edit();
            this.sdk.privacyEditor.putString("version", this.sdk.policyVersion);
            int i = 0;
            while (i < this.sdk.PrivacyBeanList.size()) {
                PolicyBean policyBean = this.sdk.PrivacyBeanList.get(i);
                // Each policy's version is keyed by its numeric id as a string, for example id 3
                // with version "2" stores "3" -> "2".
                this.sdk.privacyEditor.putString(String.valueOf(policyBean.getId()), policyBean.getVersion());
                this.sdk.privacyEditor.commit();
                ++i;
            }
            this.sdk.checkPermissionTag(this.sdk.currentActivity);
        } else {
            this.sdk.logger.error("\u70b9\u51fb\u53d6\u6d88\u6309\u94ae\uff1a\u521d\u59cb\u5316\u5931\u8d25:");
        }
    }
}
