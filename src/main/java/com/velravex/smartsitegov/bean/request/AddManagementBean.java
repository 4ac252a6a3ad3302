/*
 * Holds the field set for one management record, built in a single constructor call that takes
 * twenty arguments and copies each into its own field. The photos argument lands in photosInfo,
 * which is exposed through getPhotosInfo and setPhotosInfo. The source field is written only by
 * the constructor and has no accessor. The type field is a nullable Integer, while level, extent,
 * flagCheck and source are primitive ints. Getters return the stored values without substituting
 * anything for null.
 */
package com.velravex.smartsitegov.bean.request;

import java.io.Serializable;

public class AddManagementBean implements Serializable {

    private String projectId;

    /**
     * Set only from the constructor's last argument; no method in this class reads or changes it.
     */
    private int source;
    private String radioPath;
    /**
     * Kept as a String here, whereas the measure-detail ListBean stores radioTime as an int.
     */
    private String radioTime;
    private String createUser;
    private String team;
    private String requirement;
    private String position;
    private String positionName;
    private String area;
    /**
     * Boxed, so it may hold null, unlike the int level and extent beside it.
     */
    private Integer type;//问题类型id
    private int level;
    private int extent;
    private String deadline;
    private String userRectify;
    private String checkTime;
    private String checkUser;
    private String userNoticeOne;
    private int flagCheck;
    /**
     * Filled from the constructor's photos argument; the field and parameter names differ, so
     * match them by position, not by name.
     */
    private String photosInfo;

    /**
     * The argument order does not follow the field order: type is fifth, flagCheck is thirteenth,
     * and createUser, radioPath, radioTime, team and source come last. Callers must keep exactly
     * this sequence. For example, swapping checkTime and checkUser still compiles, because both
     * are Strings.
     */
    public AddManagementBean(String projectId, String position, String positionName, String area,
                             Integer type, int level, int extent, String deadline, String userRectify,
                             String checkTime, String checkUser, String userNoticeOne, int flagCheck,
                             String requirement, String photos, String createUser,String radioPath,
                             String radioTime,String team,int source) {
        this.projectId = projectId;
        this.position = position;
        this.positionName = positionName;
        this.area = area;
        this.type = type;
        this.level = level;
        this.extent = extent;
        this.deadline = deadline;
        this.userRectify = userRectify;
        this.checkTime = checkTime;
        this.checkUser = checkUser;
        this.userNoticeOne = userNoticeOne;
        this.flagCheck = flagCheck;
        this.requirement = requirement;
        this.photosInfo = photos;
        this.createUser = createUser;
        this.radioPath = radioPath;
        this.radioTime = radioTime;
        this.team = team;
        this.source = source;
    }


    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * May return null, so unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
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

    public String getCheckUser() {
        return checkUser;
    }

    public void setCheckUser(String checkUser) {
        this.checkUser = checkUser;
    }

    public String getUserNoticeOne() {
        return userNoticeOne;
    }

    public void setUserNoticeOne(String userNoticeOne) {
        this.userNoticeOne = userNoticeOne;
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

    public String getPhotosInfo() {
        return photosInfo;
    }

    /**
     * The parameter is named photos but writes photosInfo, the same field the constructor's photos
     * argument fills.
     */
    public void setPhotosInfo(String photos) {
        this.photosInfo = photos;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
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

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }
}
