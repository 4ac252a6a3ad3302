/*
 * Holds a single path string, exposed through a getter only.
 */
package com.velravex.smartsitegov.bean;

public class ImageBean {
    private String path;

    public String getPath() {
        return path;
    }
}
