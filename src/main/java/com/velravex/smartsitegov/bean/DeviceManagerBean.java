/*
 * Holds a device name and type with a success flag, plus data grouped by type. Each TypeBean has a
 * name, a show flag, and a list of information name and url pairs.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceManagerBean implements Serializable {
    private boolean success;
    private String deviceName;
    private String deviceType;
    private List<TypeBean> data;

    public boolean isSuccess() {
        return success;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public List<TypeBean> getData() {
        return data;
    }

    /**
     * The nested classes are static and Serializable like the outer bean, so they serialize along
     * with it.
     */
    public static class TypeBean implements Serializable {
        private String typeName;
        /**
         * show is the only changeable field here, through setShow, and it is not derived from the
         * other fields.
         */
        private boolean show;
        private List<DataBean> typeData;

        public String getTypeName() {
            return typeName;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public List<DataBean> getTypeData() {
            return typeData;
        }
    }

    public static class DataBean implements Serializable {
        private String informationName;
        private String informationUrl;

        public String getInformationName() {
            return informationName;
        }

        public String getInformationUrl() {
            return informationUrl;
        }
    }
}
