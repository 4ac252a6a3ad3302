/*
 * Wraps a single attendance summary of three integer amounts, read and written through getters and
 * setters.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;

public class WorkerBean implements Serializable {

    /**
     * AttendanceInfoBean also implements Serializable; without that, serializing a WorkerBean with
     * this field set would throw NotSerializableException.
     */
    private AttendanceInfoBean attendanceInfo;

    public AttendanceInfoBean getAttendanceInfo() {
        return attendanceInfo;
    }

    public void setAttendanceInfo(AttendanceInfoBean attendanceInfo) {
        this.attendanceInfo = attendanceInfo;
    }

    public static class AttendanceInfoBean implements Serializable {

        /**
         * Each amount defaults to 0 when not set, so an empty summary reads as all zeros.
         */
        private int peopleAmountInfo;
        private int teamAmountInfo;
        private int workTypeAmountInfo;

        public int getPeopleAmountInfo() {
            return peopleAmountInfo;
        }

        public void setPeopleAmountInfo(int peopleAmountInfo) {
            this.peopleAmountInfo = peopleAmountInfo;
        }

        public int getTeamAmountInfo() {
            return teamAmountInfo;
        }

        public void setTeamAmountInfo(int teamAmountInfo) {
            this.teamAmountInfo = teamAmountInfo;
        }

        public int getWorkTypeAmountInfo() {
            return workTypeAmountInfo;
        }

        public void setWorkTypeAmountInfo(int workTypeAmountInfo) {
            this.workTypeAmountInfo = workTypeAmountInfo;
        }
    }
}
