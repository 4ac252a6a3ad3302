/*
 * Carries every field of RfidDevicesInfo and every field of RfidPointInfo, with matching names and
 * types, plus an int flag. Unlike those two classes it has only the implicit constructor and does
 * not implement Serializable. Unset ints read 0 and unset strings read null.
 */
package com.velravex.smartsitegov.bean;

public class RfidDevicesAndPointInfo {
    /**
     * flag is the one field found in neither of the other two classes, and its values are not
     * interpreted here.
     */
    private int flag;
    private int id;
    private String name;
    private String code;
    private int deviceType;
    private String deviceTypeName;
    private String labelNo;
    private String createUserName;
    private String userName;
    private int useId;
    private String useTime;
    private String projectId;
    private String projectName;
    /**
     * bindTime and bindingTime are both kept, matching the field name used in RfidDevicesInfo and
     * in RfidPointInfo respectively.
     */
    private String bindTime;
    private String bindingTime;

    public int getFlag() {
        return flag;
    }

    public int getId() {
        return id;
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

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getLabelNo() {
        return labelNo;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getUserName() {
        return userName;
    }

    public int getUseId() {
        return useId;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getBindTime() {
        return bindTime;
    }

    public String getBindingTime() {
        return bindingTime;
    }
}
