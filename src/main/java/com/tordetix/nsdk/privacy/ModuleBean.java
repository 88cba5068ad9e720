/*
 * Data for one card in ModuleAdapter. name and content fill the two text lines, and icon is handed
 * to HttpClientUtil.downloadBitmap. index has a setter but no getter and is read here only by
 * toString.
 */
package com.tordetix.nsdk.privacy;

public class ModuleBean {

    private int index;
    private String name;
    private String icon;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    @Override
    public String toString() {
        return "Modules{" +
                "index=" + index +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public ModuleBean() {
    }
}
