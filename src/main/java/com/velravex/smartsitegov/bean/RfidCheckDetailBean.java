/*
 * Holds one check: header strings for project, device, label number, checker, time, rate and
 * description, a list of photo strings, and radioPath and radioTime as strings. It also holds a
 * list of content items, each pairing a text with an int status. Every List field is null until
 * set.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class RfidCheckDetailBean {
    private String projectName;
    private String deviceName;
    private String labelNo;
    private String checkUserName;
    private String checkTime;
    /**
     * Rate is text and is never parsed here.
     */
    private String rate;
    private String description;
    private List<String> photoList;
    private String radioPath;
    private String radioTime;
    private List<ContentsBean> contents;

    public String getProjectName() {
        return projectName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getLabelNo() {
        return labelNo;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getRate() {
        return rate;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public String getRadioPath() {
        return radioPath;
    }

    public String getRadioTime() {
        return radioTime;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    /**
     * Has the same two fields as RfidManagementDetailBean.ContentsBean but is a distinct type, so
     * a list of one cannot be assigned to a variable of the other.
     */
    public static class ContentsBean {
        private String content;
        private int status;

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }
    }
}
