/*
 * Holds a version string, comments text and a download location as strings. Version stays text, so
 * any ordering of versions needs parsing outside this class.
 */
package com.velravex.smartsitegov.bean;

public class UpdateVersionBean {
    private String version;
    private String comments;
    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public String getComments() {
        return comments;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
