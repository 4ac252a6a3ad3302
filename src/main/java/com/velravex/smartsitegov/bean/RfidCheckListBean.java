/*
 * Holds a list of check summaries, each with an int id plus project name, device name and check
 * time as strings. The id is an int here, while RfidManagementListBean keeps its id as a string.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class RfidCheckListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String projectName;
        private String deviceName;
        private String checkTime;

        public int getId() {
            return id;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getCheckTime() {
            return checkTime;
        }
    }
}
