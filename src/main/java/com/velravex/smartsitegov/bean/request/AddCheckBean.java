/*
 * Builds one check submission: project and type, area and position, check time and user, a rate,
 * media strings, a description, a change content id and a tree of content items. The two
 * constructors fill the same fields, but only the longer one sets modelId and elementId; otherwise
 * they stay null. After construction, only photos and the two DangerBean type lists can change,
 * and both lists stay null until their setters run. The bean and its nested Contents are
 * Serializable, but serializing them succeeds only if every list holds serializable elements.
 */
package com.velravex.smartsitegov.bean.request;

import com.velravex.smartsitegov.activity.AddCheckCommonActivity;

import java.io.Serializable;
import java.util.List;

public class AddCheckBean implements Serializable {
    private String projectId;
    private int type;
    private String area;
    private String position;
    private String positionName;
    private String checkTime;
    private String checkUser;
    private String rate;
    private String photos;
    private String description;
    private String radioPath;
    private String radioTime;
    private int changeContentId;
    private String modelId;
    private String elementId;
    private List<Contents> contents;
    private List<AddCheckCommonActivity.DangerBean> qualityTypeList;
    private List<AddCheckCommonActivity.DangerBean> securityTypeList;

    /**
     * Shorter form: modelId and elementId stay null, and the two type lists are left unset.
     */
    public AddCheckBean(String projectId, int type, String area, String position, String positionName, String checkTime, String checkUser, String rate, String photos, String description, String radioPath, String radioTime, int changeContentId, List<Contents> contents) {
        this.projectId = projectId;
        this.type = type;
        this.area = area;
        this.position = position;
        this.positionName = positionName;
        this.checkTime = checkTime;
        this.checkUser = checkUser;
        this.rate = rate;
        this.photos = photos;
        this.description = description;
        this.radioPath = radioPath;
        this.radioTime = radioTime;
        this.changeContentId = changeContentId;
        // The list reference is stored as given, so the caller's later edits show up here.
        this.contents = contents;
    }

    public AddCheckBean(String projectId, int type, String area, String position, String positionName, String checkTime, String checkUser, String rate, String photos, String description, String radioPath, String radioTime, int changeContentId, String modelId, String elementId, List<Contents> contents) {
        this.projectId = projectId;
        this.type = type;
        this.area = area;
        this.position = position;
        this.positionName = positionName;
        this.checkTime = checkTime;
        this.checkUser = checkUser;
        this.rate = rate;
        this.photos = photos;
        this.description = description;
        this.radioPath = radioPath;
        this.radioTime = radioTime;
        this.changeContentId = changeContentId;
        this.modelId = modelId;
        this.elementId = elementId;
        this.contents = contents;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getType() {
        return type;
    }

    public String getArea() {
        return area;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Lets photos be replaced after construction; the other media fields have no setter.
     */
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

    public List<Contents> getContents() {
        return contents;
    }

    /**
     * Serializing the bean with this list set requires AddCheckCommonActivity.DangerBean to be
     * Serializable too.
     */
    public void setQualityTypeList(List<AddCheckCommonActivity.DangerBean> qualityTypeList) {
        this.qualityTypeList = qualityTypeList;
    }

    public void setSecurityTypeList(List<AddCheckCommonActivity.DangerBean> securityTypeList) {
        this.securityTypeList = securityTypeList;
    }

    /**
     * Recursive item: children holds more Contents, so items can nest to any depth. Code that
     * walks the tree has to handle a null children list.
     */
    public static class Contents implements Serializable {
        private String photos;
        private String content;
        private int status;
        private List<Contents> children;

        /**
         * status is a plain int with no range check, and every reference argument may be null.
         */
        public Contents(String photos, String content, int status, List<Contents> children) {
            this.photos = photos;
            this.content = content;
            this.status = status;
            this.children = children;
        }

        public String getPhotos() {
            return photos;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public List<Contents> getChildren() {
            return children;
        }
    }
}
