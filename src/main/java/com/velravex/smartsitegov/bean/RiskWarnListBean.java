/*
 * Holds a count in total and a list of alert entries. Each entry has an int id and flag plus name,
 * project name, device number, device time, alarm info and value as strings.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class RiskWarnListBean {
    /**
     * Not derived from list, so nothing here ties it to the list's size.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private int flag;
        private String name;
        private String projectName;
        private String deviceNo;
        private String deviceTime;
        private String alarmInfo;
        /**
         * Value is text, so any number in it must be parsed by the caller.
         */
        private String value;

        public int getId() {
            return id;
        }

        public int getFlag() {
            return flag;
        }

        public String getName() {
            return name;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getDeviceTime() {
            return deviceTime;
        }

        public String getAlarmInfo() {
            return alarmInfo;
        }

        public String getValue() {
            return value;
        }
    }
}
