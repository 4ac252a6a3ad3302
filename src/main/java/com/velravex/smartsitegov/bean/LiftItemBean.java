/*
 * Holds a title, a num string, a double progress value and an icon resource id. All are set once
 * by the constructor, and there are no setters.
 */
package com.velravex.smartsitegov.bean;

public class LiftItemBean {
    private String title;
    private String num;
    private double progress;
    private int icon;

    public LiftItemBean(String title, String num, double progress, int icon) {
        this.title = title;
        this.num = num;
        this.progress = progress;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }

    public int getIcon() {
        return icon;
    }
}
