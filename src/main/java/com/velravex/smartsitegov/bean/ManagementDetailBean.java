/*
 * Holds one detail record. It covers the project, position, area, type, level, extent, deadline,
 * requirement, checker and time, team, the rectifying user and a notice list. It also holds
 * integer codes for the check flag, inspect type and rectification result, photos, radio path and
 * time, and a tree of content items. All fields are read-only here.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class ManagementDetailBean {
    private String projectName;
    private String positionName;
    private String area;
    private String typeName;
    private String level;
    private String extent;
    private String deadline;
    private String requirement;
    private String checkUser;
    private String checkTime;
    private String teamName;
    private String userRectify;
    /**
     * userRectify and userRectifyName are two separate strings, and nothing here keeps them in
     * step.
     */
    private String userRectifyName;
    /**
     * userNotice is a list of strings, unlike checkUser, which is a single string.
     */
    private List<String> userNotice;
    private int flagCheck;
    private int inspectType;
    private int rectificationResult;
    /**
     * Named photos here, while ContentsBean below and CheckDetailBean use photoList.
     */
    private List<String> photos;
    private String radioPath;
    private String radioTime;
    private List<ContentsBean> contents;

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

    public String getTeamName() {
        return teamName;
    }

    public String getUserRectify() {
        return userRectify;
    }

    public String getUserRectifyName() {
        return userRectifyName;
    }

    public List<String> getUserNotice() {
        return userNotice;
    }

    public int getFlagCheck() {
        return flagCheck;
    }

    public int getInspectType() {
        return inspectType;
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
     * Items nest through children to any depth, and each level has its own status and photo list,
     * so a full walk over them must recurse.
     */
    public static class ContentsBean {
        private String content;
        /**
         * status is a plain int whose meaning is not set here.
         */
        private int status;
        private List<String> photoList;
        private List<ContentsBean> children;

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public List<String> getPhotoList() {
            return photoList;
        }

        public List<ContentsBean> getChildren() {
            return children;
        }
    }
}
