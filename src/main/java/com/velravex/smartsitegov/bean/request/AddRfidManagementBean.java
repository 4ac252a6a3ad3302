/*
 * Holds the fields for a management record, set in one fifteen-argument constructor and then read
 * or changed through accessors. Compared with AddManagementBean, it adds useId and has no
 * position, positionName, area, createUser, team or source. Its type is a primitive int rather
 * than a nullable Integer. The photos argument is stored in photosInfo, which two accessor pairs
 * share: getPhotos/setPhotos and getPhotosInfo/setPhotosInfo read and write the same field.
 */
package com.velravex.smartsitegov.bean.request;

import java.io.Serializable;

public class AddRfidManagementBean implements Serializable {

    private String projectId;

    private int level;

    private String requirement;
    private String checkUser;
    /**
     * A primitive int, so it reads 0 when no type is given, unlike the nullable Integer type in
     * AddManagementBean.
     */
    private int type;
    private int extent;
    private String deadline;
    private String userRectify;
    private String checkTime;
    private String userNoticeOne;
    private int flagCheck;
    private String photosInfo;
    private String radioPath;
    private String radioTime;

    /**
     * Passed as the third constructor argument, between checkUser and type.
     */
    private int useId;

    /**
     * Four int parameters sit side by side (useId, type, level, extent), so swapping two of them
     * still compiles. For example, passing level 2 where type belongs and type 5 where level
     * belongs stores type 2 and level 5.
     */
    public AddRfidManagementBean(String projectId, String checkUser, int useId,
                                 int type, int level, int extent, String deadline, String userRectify,
                                 String checkTime, String userNoticeOne, int flagCheck,
                                 String requirement, String photos, String radioPath, String radioTime) {
        this.projectId = projectId;
        this.checkUser = checkUser;
        this.useId = useId;
        this.type = type;
        this.level = level;
        this.extent = extent;
        this.deadline = deadline;
        this.userRectify = userRectify;
        this.checkTime = checkTime;
        this.userNoticeOne = userNoticeOne;
        this.flagCheck = flagCheck;
        this.requirement = requirement;
        // The photos argument goes into photosInfo, the field behind both the photos and
        // photosInfo accessors.
        this.photosInfo = photos;
        this.radioPath = radioPath;
        this.radioTime = radioTime;

    }


    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCheckUser() {
        return checkUser;
    }

    public void setCheckUser(String checkUser) {
        this.checkUser = checkUser;
    }

    public int getUseId() {
        return useId;
    }

    public void setUseId(int useId) {
        this.useId = useId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getExtent() {
        return extent;
    }

    public void setExtent(int extent) {
        this.extent = extent;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getUserRectify() {
        return userRectify;
    }

    public void setUserRectify(String userRectify) {
        this.userRectify = userRectify;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getUserNoticeOne() {
        return userNoticeOne;
    }

    public void setUserNoticeOne(String userNoticeOne) {
        this.userNoticeOne = userNoticeOne;
    }

    public String getPhotosInfo() {
        return photosInfo;
    }

    public void setPhotosInfo(String photos) {
        this.photosInfo = photos;
    }

    public int getFlagCheck() {
        return flagCheck;
    }

    public void setFlagCheck(int flagCheck) {
        this.flagCheck = flagCheck;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    /**
     * An alias of getPhotosInfo: both return photosInfo, so a value set through setPhotosInfo is
     * visible here, and the reverse holds too.
     */
    public String getPhotos() {
        return photosInfo;
    }

    /**
     * Overwrites the same field as setPhotosInfo, so whichever setter is called last wins.
     */
    public void setPhotos(String photos) {
        this.photosInfo = photos;
    }

    public String getRadioPath() {
        return radioPath;
    }

    public void setRadioPath(String radioPath) {
        this.radioPath = radioPath;
    }

    public String getRadioTime() {
        return radioTime;
    }

    public void setRadioTime(String radioTime) {
        this.radioTime = radioTime;
    }
}
