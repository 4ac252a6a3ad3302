/*
 * Holds a title and a url. The title can be both read and written, but the url can only be
 * written.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;

public class CameraBean implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
