/*
 * Holds a device number, a project id and a last-online time, all strings read through getters.
 * The time stays text and is not parsed here.
 */
package com.velravex.smartsitegov.bean.websocket;

public class DeviceDetailBean {
    private String deviceNo;
    private String projectId;
    private String lastOnlineTime;

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getLastOnlineTime() {
        return lastOnlineTime;
    }
}
