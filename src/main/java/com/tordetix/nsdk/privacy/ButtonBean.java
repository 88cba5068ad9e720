/*
 * Data for one button in ButtonAdapter. name is the label, and index is compared with position + 1
 * to decide whether the background is coloured. highLight picks blue over grey, and type is what a
 * tap reports to SelectionHandler, which acts on 1, 0 and -1.
 */
package com.tordetix.nsdk.privacy;

public class ButtonBean {

    private int index;
    private String name;
    private int type;
    private boolean highLight;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHighLight(boolean highLight) {
        this.highLight = highLight;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isHighLight() {
        return highLight;
    }

    public ButtonBean() {
    }

    @Override
    public String toString() {
        return "Buttons{" +
                "index=" + index +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", highLight=" + highLight +
                '}';
    }


}
