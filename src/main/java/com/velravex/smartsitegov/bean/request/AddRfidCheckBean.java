/*
 * Carries one RFID check submission: project and user ids, the label number, an int useId,
 * longitude and latitude, a rate, media strings, a description and a flat list of content items.
 * Everything is set in one constructor, and only photos can change afterwards.
 */
package com.velravex.smartsitegov.bean.request;

import java.io.Serializable;
import java.util.List;

public class AddRfidCheckBean implements Serializable {
    private String projectId;
    private String userId;
    private String labelNo;
    private int useId;
    /**
     * Primitive doubles: an unknown position cannot be null and has to be passed as some number,
     * such as 0.0.
     */
    private double longitude;
    private double latitude;
    private String rate;
    private String photos;
    private String description;
    private String radioPath;
    private String radioTime;
    private List<Contents> contents;

    public AddRfidCheckBean(String projectId, String userId, String labelNo, int useId, double longitude, double latitude, String rate, String photos, String description, String radioPath, String radioTime, List<Contents> contents) {
        this.projectId = projectId;
        this.userId = userId;
        this.labelNo = labelNo;
        this.useId = useId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.rate = rate;
        this.photos = photos;
        this.description = description;
        this.radioPath = radioPath;
        this.radioTime = radioTime;
        this.contents = contents;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getDescription() {
        return description;
    }

    public String getRadioPath() {
        return radioPath;
    }

    public String getRadioTime() {
        return radioTime;
    }

    /**
     * Unlike AddCheckBean.Contents, these items have no photos or children, so the list stays one
     * level deep.
     */
    public static class Contents implements Serializable {
        private String content;
        private int status;

        public Contents(String content, int status) {
            this.content = content;
            this.status = status;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }
    }
}
