/*
 * Plain data holder for one policy entry: a numeric id plus version, code, name and url strings,
 * each with a getter and setter.
 */
package com.tordetix.nsdk.privacy;

public class PolicyBean {

    private int id;
    private String version;
    private String code;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public PolicyBean() {
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null field prints as 'null' while id prints
        // as a bare number.
        return "Policies{" +
                "id=" + id +
                ", version='" + version + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
