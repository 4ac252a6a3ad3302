/*
 * Holds a list of summaries whose five fields, id included, are all strings. Ordering by id
 * therefore compares text, which puts "10" before "9" unless the caller parses it first.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class RfidManagementListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String deviceName;
        private String deviceIcon;
        private String checkTime;
        private String statusResult;

        public String getId() {
            return id;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceIcon() {
            return deviceIcon;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public String getStatusResult() {
            return statusResult;
        }
    }
}
