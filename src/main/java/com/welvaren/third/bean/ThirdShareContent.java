/*
 * Chainable holder of share text, link and image path. Each starts empty, but a setter stores
 * whatever it gets, null included, so readers check for null as well as empty.
 */
package com.welvaren.third.bean;

/**
 * What to share through a third-party SDK: a link, a text and an image path, any of them empty.
 */
public class ThirdShareContent {
    private String link = "";
    private String text = "";
    private String imagePath = "";

    public ThirdShareContent setLink(String link) { this.link = link; return this; }
    public ThirdShareContent setText(String text) { this.text = text; return this; }
    public ThirdShareContent setImagePath(String imagePath) { this.imagePath = imagePath; return this; }
    public String getLink() { return link; }
    public String getText() { return text; }
    public String getImagePath() { return imagePath; }
}
