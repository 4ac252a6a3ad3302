/*
 * Holds a list of entries, each with an int id and six strings: type name, position name, position
 * icon, check time, time and state.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class SafeAreaListDetailBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String typeName;
        private String positionName;
        private String positionIcon;
        /**
         * checkTime and time are separate fields, and nothing here relates them.
         */
        private String checkTime;
        private String time;
        /**
         * State is text, unlike the int status of SafeAreaDetailBean.
         */
        private String state;

        public int getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getPositionIcon() {
            return positionIcon;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public String getTime() {
            return time;
        }

        public String getState() {
            return state;
        }
    }
}
