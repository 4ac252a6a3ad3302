/*
 * Groups three DeviceBean summaries in separate fields; getters return the stored references, and
 * the whole object serializes because DeviceBean is Serializable.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;

public class DeviceInfoBean implements Serializable {

    /**
     * Each field stays null until its setter runs, so callers must check for null before reading
     * counts from it.
     */
    private DeviceBean craneInfo;
    private DeviceBean environmentInfo;
    private DeviceBean liftInfo;

    public DeviceBean getCraneInfo() {
        return craneInfo;
    }

    public void setCraneInfo(DeviceBean craneInfo) {
        this.craneInfo = craneInfo;
    }

    public DeviceBean getEnvironmentInfo() {
        return environmentInfo;
    }

    public void setEnvironmentInfo(DeviceBean environmentInfo) {
        this.environmentInfo = environmentInfo;
    }

    public DeviceBean getLiftInfo() {
        return liftInfo;
    }

    public void setLiftInfo(DeviceBean liftInfo) {
        this.liftInfo = liftInfo;
    }
}
