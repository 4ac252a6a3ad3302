/*
 * Holds a list of entries, each with an int id, name, labelNo, an int useId, userName and
 * bindingTime. These match RfidPointInfo's fields by name and type, so an entry carries everything
 * that class's constructor takes except projectName and projectId.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class StayPointBeanList {
    private List<PointListBean> list;

    public List<PointListBean> getList() {
        return list;
    }

    public static class PointListBean {
        private int id;
        private String name;
        private String labelNo;
        private int useId;
        private String userName;
        private String bindingTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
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

        public String getBindingTime() {
            return bindingTime;
        }
    }
}
