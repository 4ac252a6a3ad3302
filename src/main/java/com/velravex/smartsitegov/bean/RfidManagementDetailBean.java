/*
 * Holds one inspection detail. It has header strings for project, device, label, content, level,
 * extent, deadline, requirement, checker and check time, a rectifying user, a list of notice
 * strings and two int result codes. It also has photo strings, radioPath and radioTime, and a list
 * of content items, each with an int status. Every List field is null until set and the int fields
 * read 0.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class RfidManagementDetailBean {
    private String projectName;
    private String deviceName;
    private String labelNo;
    private String content;
    private String level;
    private String extent;
    private String deadline;
    private String requirement;
    private String checkUser;
    private String checkTime;
    private String userRectify;
    /**
     * userNotice is a list of strings while userRectify is a single string, so the two are read
     * differently.
     */
    private List<String> userNotice;
    /**
     * flagCheck and rectificationResult are ints whose meanings are not decoded here, and 0 is
     * also their unset value.
     */
    private int flagCheck;
    private int rectificationResult;
    private List<String> photos;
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

    public String getContent() {
        return content;
    }

    public String getLevel() {
        return level;
    }

    public String getExtent() {
        return extent;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getCheckUser() {
        return checkUser;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getUserRectify() {
        return userRectify;
    }

    public List<String> getUserNotice() {
        return userNotice;
    }

    public int getFlagCheck() {
        return flagCheck;
    }

    public int getRectificationResult() {
        return rectificationResult;
    }

    public List<String> getPhotos() {
        return photos;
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
     * Has the same shape as RfidCheckDetailBean.ContentsBean but is a distinct type.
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
