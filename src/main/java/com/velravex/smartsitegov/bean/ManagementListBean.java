/*
 * Serializable holder for a total count and a list of record entries. Each entry carries an id,
 * integer codes for level, extent and inspection type, and string fields for times, position and
 * status. It has only getters and setters, so the meaning of every value comes from whatever fills
 * it.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;
import java.util.List;

public class ManagementListBean implements Serializable {

    /**
     * Nothing ties total to list.size(); total 42 with a list of 10 entries is stored without
     * complaint.
     */
    private int total;
    /**
     * Null until set; callers must check before iterating.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Shares the simple name ListBean with other beans, so code must qualify it with the outer
     * class when more than one is imported.
     */
    public static class ListBean implements Serializable {

        /**
         * radioPath and radioTime are set separately; nothing requires one to be present when the
         * other is.
         */
        private String radioPath;
        /**
         * level, extent and inspectType are raw ints with no range check, and the values they may
         * take are not defined in this class.
         */
        private int level;
        private int extent;
        private int inspectType;
        /**
         * The id is an int here. The SafeAreaManagementListBean entry has an inspectId field,
         * which this entry lacks.
         */
        private int id;
        /**
         * checkTime is kept as an unparsed String, so any sorting or comparison by time must parse
         * it first.
         */
        private String checkTime;
        private String positionIcon;
        private int radioTime;
        private String positionName;
        private String statusResult;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public String getPositionIcon() {
            return positionIcon;
        }

        public void setPositionIcon(String positionIcon) {
            this.positionIcon = positionIcon;
        }

        public int getInspectType() {
            return inspectType;
        }

        public void setInspectType(int inspectType) {
            this.inspectType = inspectType;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getExtent() {
            return extent;
        }

        public void setExtent(int extent) {
            this.extent = extent;
        }

        public String getStatusResult() {
            return statusResult;
        }

        public void setStatusResult(String statusResult) {
            this.statusResult = statusResult;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public String getRadioPath() {
            return radioPath;
        }

        public void setRadioPath(String radioPath) {
            this.radioPath = radioPath;
        }

        public int getRadioTime() {
            return radioTime;
        }

        public void setRadioTime(int radioTime) {
            this.radioTime = radioTime;
        }
    }
}
