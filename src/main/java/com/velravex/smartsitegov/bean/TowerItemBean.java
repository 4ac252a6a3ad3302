/*
 * Holds a title, a num string and a double progress. They are set only through the three-argument
 * constructor, with no no-argument constructor and no setters, so the values are fixed once the
 * object is built.
 */
package com.velravex.smartsitegov.bean;

public class TowerItemBean {
    private String title;
    private String num;
    private double progress;

    public TowerItemBean(String title, String num, double progress) {
        this.title = title;
        this.num = num;
        this.progress = progress;
    }

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }

    public double getProgress() {
        return progress;
    }
}
