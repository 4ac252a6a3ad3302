/*
 * Holds a list under the field deviceList rather than list. Each entry has a name, code, label
 * number, an int useId, a user name and a bindTime. These entry fields are a subset of
 * RfidDevicesInfo's fields with matching names and types, so an entry can fill those parts of one
 * directly.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class StayBandDeviceBeanList {
    private List<DeviceListBean> deviceList;

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public static class DeviceListBean {
        private String name;
        private String code;
        private String labelNo;
        private int useId;
        private String userName;
        private String bindTime;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getLabelNo() {
            return labelNo;
        }

        public int getUseId() {
            return useId;
        }

        public String getUserName() {
            return userName;
        }

        public String getBindTime() {
            return bindTime;
        }
    }
}
