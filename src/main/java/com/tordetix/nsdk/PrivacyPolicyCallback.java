/*
 * Turns the privacy-policy config response into beans on the SDK and fills the privacy dialog.
 * Top-level fields and button fields are read with opt* getters and fall back to defaults, while
 * modules and policies are read with strict getters. The parsed lists are written to
 * sdk.privacyBean together with the scalar fields, and then the title, buttons and modules go to
 * privacyDialog. content and version are also copied onto the SDK, where PolicyCallback later
 * saves policyVersion once the user accepts.
 */
package com.tordetix.nsdk;

import com.tordetix.net.callback.HttpCallback;
import com.tordetix.nsdk.privacy.ButtonBean;
import com.tordetix.nsdk.privacy.ModuleBean;
import com.tordetix.nsdk.privacy.PolicyBean;
import com.tordetix.nsdk.tool.EventReporter;
import com.tordetix.nsdk.tool.NSdkLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the privacy policy config. Only status YHGP_000 fills privacyBean and the dialog; any
 * other status, an exception or a network error goes straight to the permission check.
 */
class PrivacyPolicyCallback implements HttpCallback {
    final NSdk sdk;

    PrivacyPolicyCallback(NSdk nSdk) {
        this.sdk = nSdk;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("status");
            // status comes from optString, so a missing status gives "" and takes the else branch
            // straight to checkPermissionTag.
            if (status.equals("YHGP_000")) {
                String str = jsonObject.optString("msg");
                String version = jsonObject.optString("version");
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                // optInt gives 0 when type is absent or not a number.
                int type = jsonObject.optInt("type");
                List<ButtonBean> buttonList = new ArrayList<>();
                JSONArray buttonsObject = jsonObject.optJSONArray("buttons");
                // optJSONArray returns null when buttons is missing or is not an array; length()
                // then throws, and the catch below routes the flow to checkPermissionTag like any
                // other parse failure.
                for (int i = 0; i < buttonsObject.length(); i++) {
                    JSONObject jsonObject1 = buttonsObject.getJSONObject(i);
                    ButtonBean buttonBean = new ButtonBean();
                    // Missing button fields default instead of failing: for {"index":2}, highLight
                    // is false, type is 0 and name is "".
                    boolean highLight = jsonObject1.optBoolean("highLight");
                    int index = jsonObject1.optInt("index");
                    int buttonType = jsonObject1.optInt("type");
                    String name = jsonObject1.optString("name");
                    buttonBean.setHighLight(highLight);
                    buttonBean.setIndex(index);
                    buttonBean.setType(buttonType);
                    buttonBean.setName(name);
                    buttonList.add(buttonBean);
                }
                List<ModuleBean> moduleList = new ArrayList<>();
                // modules and policies use get* and need every field; one missing field aborts the
                // whole parse, and nothing is stored in privacyBean.
                JSONArray modulesObject = jsonObject.getJSONArray("modules");
                for (int i = 0; i < modulesObject.length(); i++) {
                    JSONObject jsonObject1 = modulesObject.getJSONObject(i);
                    ModuleBean moduleBean = new ModuleBean();
                    String modulesContent = jsonObject1.getString("content");
                    String icon = jsonObject1.getString("icon");
                    int index = jsonObject1.getInt("index");
                    String name = jsonObject1.getString("name");
                    moduleBean.setContent(modulesContent);
                    moduleBean.setIcon(icon);
                    moduleBean.setIndex(index);
                    moduleBean.setName(name);
                    moduleList.add(moduleBean);
                }
                List<PolicyBean> policyList = new ArrayList<>();
                JSONArray policiesObject = jsonObject.getJSONArray("policies");
                for (int i = 0; i < policiesObject.length(); i++) {
                    JSONObject jsonObject1 = policiesObject.getJSONObject(i);
                    PolicyBean policyBean = new PolicyBean();
                    String code = jsonObject1.getString("code");
                    int id = jsonObject1.getInt("id");
                    String policyName = jsonObject1.getString("name");
                    String url = jsonObject1.getString("url");
                    String policyBeanVersion = jsonObject1.getString("version");
                    policyBean.setCode(code);
                    policyBean.setId(id);
                    policyBean.setName(policyName);
                    policyBean.setUrl(url);
                    policyBean.setVersion(policyBeanVersion);
                    policyList.add(policyBean);
                }
                this.sdk.privacyBean.setStatus(status);
                this.sdk.privacyBean.setMsg(str);
                this.sdk.privacyBean.setVersion(version);
                this.sdk.privacyBean.setTitle(title);
                this.sdk.privacyBean.setContent(content);
                this.sdk.privacyBean.setType(type);
                this.sdk.privacyBean.setPolicies(policyList);
                this.sdk.privacyBean.setModules(moduleList);
                this.sdk.privacyBean.setButtons(buttonList);
                // policyVersion is the value PolicyCallback writes under "version" in versionfile
                // when the user accepts.
                this.sdk.content = content;
                this.sdk.policyVersion = version;
                this.sdk.privacyDialog.setTitleText(title);
                // getPoliciesList is called only after setPolicies above, so privacyBean already
                // holds the new policy list at that point.
                this.sdk.getPoliciesList();
                this.sdk.privacyDialog.setButtons(buttonList);
                this.sdk.privacyDialog.setModules(moduleList);
                this.sdk.getPriciesVersion(this.sdk.mContext);
                this.sdk.mContext.getSharedPreferences("versionfile", 0).getString("stats", "");
            } else {
                this.sdk.checkPermissionTag(this.sdk.currentActivity);
            }
        } catch (Exception exception) {
            // On any exception the error goes to the shared NSdkLogger, checkPermissionTag keeps
            // the startup flow going, and then the stack trace is printed and sent to
            // EventReporter.
            NSdkLogger.getInstance().error(NSdk.getExceptionStack(exception));
            this.sdk.checkPermissionTag(this.sdk.currentActivity);
            exception.printStackTrace();
            EventReporter.reportException(null, exception);
        }
    }

    @Override
    public void onFailure(String error) {
        // On a network failure no bean or dialog field is touched; the flow goes on with the
        // current activity.
        NSdkLogger.getInstance().error("initPricay failed: " + error);
        this.sdk.checkPermissionTag(this.sdk.currentActivity);
    }
}
