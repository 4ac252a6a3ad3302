/*
 * Holds one check record with its place, checker, time, rate, photos, and radio path and time,
 * plus a tree of checked content items. ContentsBean refers to its own type through children, so
 * items nest to any depth, each with its own text, status and photo list. Every field is read-only
 * here.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class CheckDetailBean {
    private String area;
    private String checkTime;
    private String checkUserName;
    private List<ContentsBean> contents;
    private String description;
    private String elementId;
    /**
     * Kept as a raw int code; this class holds no mapping from codes to names.
     */
    private int inspectType;
    private String modelId;
    private List<String> photoList;
    private String positionName;
    private String projectName;
    private String radioPath;
    private String radioTime;
    private String rate;
    private String typeName;

    public String getArea() {
        return area;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    public String getDescription() {
        return description;
    }

    public String getElementId() {
        return elementId;
    }

    public int getInspectType() {
        return inspectType;
    }

    public String getModelId() {
        return modelId;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getRadioPath() {
        return radioPath;
    }

    public String getRadioTime() {
        return radioTime;
    }

    public String getRate() {
        return rate;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Has the same shape as ManagementDetailBean.ContentsBean but is a separate type, so neither
     * can be assigned to the other.
     */
    public static class ContentsBean {
        private List<ContentsBean> children;
        private String content;
        private List<String> photoList;
        /**
         * Status is a plain int whose meaning is not defined in this class.
         */
        private int status;

        public List<ContentsBean> getChildren() {
            return children;
        }

        public String getContent() {
            return content;
        }

        public List<String> getPhotoList() {
            return photoList;
        }

        public int getStatus() {
            return status;
        }
    }
}
