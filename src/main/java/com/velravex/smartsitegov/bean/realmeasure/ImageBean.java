/*
 * Holds a single path string, read through its getter and null when unset.
 */
package com.velravex.smartsitegov.bean.realmeasure;

public class ImageBean {
    private String path;

    public String getPath() {
        return path;
    }
}
