/*
 * Holds a list of entries. Each has content text, a string flag, integer inspect type and rectify
 * status codes, a check time, and the names of the checker and the rectifier.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class JobReminderBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String content;
        /**
         * flag is a string, while the two code values are ints; no mapping between codes and
         * meanings lives here.
         */
        private String flag;
        private int inspectType;
        private int rectifyStatus;
        private String checkTime;
        private String checkUserName;
        private String rectifyUserName;

        public String getContent() {
            return content;
        }

        public String getFlag() {
            return flag;
        }

        public int getInspectType() {
            return inspectType;
        }

        public int getRectifyStatus() {
            return rectifyStatus;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public String getCheckUserName() {
            return checkUserName;
        }

        public String getRectifyUserName() {
            return rectifyUserName;
        }
    }
}
