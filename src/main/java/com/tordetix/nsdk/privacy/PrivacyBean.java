/*
 * Holds one privacy-prompt payload: status, msg, version, title, content and an int type, plus
 * lists of PolicyBean, ModuleBean and ButtonBean entries. The list setters store the given list
 * itself rather than a copy, and only policies has a getter. toString prints every field,
 * expanding the lists through each bean's own toString.
 */
package com.tordetix.nsdk.privacy;

import java.util.List;

public class PrivacyBean {

    private String status;
    private String msg;
    private String version;
    private String title;
    private String content;
    private int type;
    /**
     * The lists are null until set; toString then prints null in their place.
     */
    private java.util.List<PolicyBean> policies;
    private java.util.List<ModuleBean> modules;
    private java.util.List<ButtonBean> buttons;

    public java.util.List<PolicyBean> getPolicies() {
        return policies;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPolicies(java.util.List<PolicyBean> policies) {
        this.policies = policies;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setModules(java.util.List<ModuleBean> modules) {
        this.modules = modules;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setButtons(java.util.List<ButtonBean> buttons) {
        this.buttons = buttons;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }





    @Override
    public String toString() {
        return "PrivacyBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", version='" + version + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", policies=" + policies +
                ", modules=" + modules +
                ", buttons=" + buttons +
                '}';
    }
}
