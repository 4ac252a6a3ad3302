/*
 * Holds one point record, built either empty or from all eight fields in one call. It is
 * Serializable without a declared serialVersionUID, so the default identifier shifts when the
 * field layout changes.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;

public class RfidPointInfo implements Serializable {
    private int id;
    private String name;
    private String projectName;
    private String userName;
    private int useId;
    private String bindingTime;
    private String projectId;
    private String labelNo;

    public RfidPointInfo() {
    }

    /**
     * Stores each argument unchecked in the order id, name, projectName, userName, useId,
     * bindingTime, projectId, labelNo. Adjacent String parameters mean a swapped pair still
     * compiles but fills the wrong fields.
     */
    public RfidPointInfo(int id, String name, String projectName, String userName, int useId, String bindingTime, String projectId, String labelNo) {
        this.id = id;
        this.name = name;
        this.projectName = projectName;
        this.userName = userName;
        this.useId = useId;
        this.bindingTime = bindingTime;
        this.projectId = projectId;
        this.labelNo = labelNo;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getUserName() {
        return userName;
    }

    public int getUseId() {
        return useId;
    }

    public String getBindingTime() {
        return bindingTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getLabelNo() {
        return labelNo;
    }
}
