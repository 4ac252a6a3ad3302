/*
 * Holds one detail record: project, position, area, type name, description, checker name and time,
 * deadline and rectifying user name. It also holds an int status, a list of photo strings, and
 * radioPath and radioTime as strings.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class SafeAreaDetailBean {
    private String projectName;
    private String positionName;
    private String area;
    private String typeName;
    private String description;
    private String checkUserName;
    private String checkTime;
    private String deadline;
    private String userRectifyName;
    /**
     * Status is the only int field, and it reads 0 when unset.
     */
    private int status;
    private List<String> photoList;
    private String radioPath;
    /**
     * radioTime is a String here but an int in RectifyRecordBean and ReviewRecordBean, so code
     * shared across them must convert it.
     */
    private String radioTime;

    public String getProjectName() {
        return projectName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getArea() {
        return area;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDescription() {
        return description;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getUserRectifyName() {
        return userRectifyName;
    }

    public int getStatus() {
        return status;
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
}
