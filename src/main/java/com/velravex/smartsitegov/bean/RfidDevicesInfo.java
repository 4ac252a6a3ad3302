/*
 * Holds one device record, built either empty through the no-argument constructor or from all
 * twelve fields in one call. It implements Serializable without declaring a serialVersionUID, so
 * the default identifier is derived from the class structure and changes whenever fields change.
 * In that case previously serialized instances no longer read back.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;

public class RfidDevicesInfo implements Serializable {
    private String createUserName;
    private String name;
    private String code;
    private int deviceType;
    private String labelNo;
    private String userName;
    private String deviceTypeName;
    private String useTime;
    private int useId;
    private String projectName;
    private String projectId;
    private String bindTime;

    public RfidDevicesInfo() {
    }

    /**
     * Assigns each argument straight to the field of the same name with no checks, so nulls and
     * any int value pass through unchanged. Several adjacent parameters are Strings, so swapping
     * two of them still compiles but stores values in the wrong fields; callers must follow this
     * exact order.
     */
    public RfidDevicesInfo(String createUserName, String name, String code, int deviceType, String labelNo, String userName, String deviceTypeName, String useTime, int useId, String projectName, String projectId, String bindTime) {
        this.createUserName = createUserName;
        this.name = name;
        this.code = code;
        this.deviceType = deviceType;
        this.labelNo = labelNo;
        this.userName = userName;
        this.deviceTypeName = deviceTypeName;
        this.useTime = useTime;
        this.useId = useId;
        this.projectName = projectName;
        this.projectId = projectId;
        this.bindTime = bindTime;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getLabelNo() {
        return labelNo;
    }

    public String getUserName() {
        return userName;
    }

    public int getUseId() {
        return useId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getBindTime() {
        return bindTime;
    }
}
