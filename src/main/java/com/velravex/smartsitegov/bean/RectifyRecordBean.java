/*
 * Holds a list of records. Each record has int id and checkAreaId, status and time as strings, two
 * user names, a strategy text, a list of result photo strings, and a radioPath with an int
 * radioTime.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class RectifyRecordBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private int checkAreaId;
        /**
         * Status is a string here while ReviewRecordBean keeps its status as an int, so values
         * cannot be moved between the two without conversion.
         */
        private String status;
        private String time;
        private String userName;
        private String rectifyUserName;
        private String rectifyStrategy;
        private List<String> resultPhotos;
        private String radioPath;
        /**
         * radioTime is an int here but a String in ProgressDetailBean's base details, and it reads
         * 0 when unset.
         */
        private int radioTime;

        public int getId() {
            return id;
        }

        public int getCheckAreaId() {
            return checkAreaId;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public String getUserName() {
            return userName;
        }

        public String getRectifyUserName() {
            return rectifyUserName;
        }

        public String getRectifyStrategy() {
            return rectifyStrategy;
        }

        public List<String> getResultPhotos() {
            return resultPhotos;
        }

        public String getRadioPath() {
            return radioPath;
        }

        public int getRadioTime() {
            return radioTime;
        }
    }
}
