/*
 * Holds a project id and name. Both can be set, but only the name can be read back.
 */
package com.velravex.smartsitegov.bean;

public class DeviceProjectBean {
    private String projectId;
    private String projectName;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
