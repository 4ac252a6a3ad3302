/*
 * Holds an image resource id, a title, and num and standNum strings, all set once through the
 * constructor. There are no setters, so an instance does not change after creation.
 */
package com.velravex.smartsitegov.bean;

public class GreenItemBean {
    private int imageId;
    private String title;
    private String num;
    private String standNum;

    public GreenItemBean(int imageId, String title, String num, String standNum) {
        this.imageId = imageId;
        this.title = title;
        this.num = num;
        this.standNum = standNum;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }

    public String getStandNum() {
        return standNum;
    }
}
