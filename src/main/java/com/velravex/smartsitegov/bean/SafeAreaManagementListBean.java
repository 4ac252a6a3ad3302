/*
 * Serializable holder for a total count and a list of record entries, with the same layout as
 * ManagementListBean. Its entry differs by carrying an inspectId instead of an inspectType. It has
 * only getters and setters, so nothing is computed or validated here.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;
import java.util.List;

public class SafeAreaManagementListBean implements Serializable {

    /**
     * total and list are independent; total 42 with a list of 10 entries is accepted, and the list
     * is null until set.
     */
    private int total;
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
     * Has the same simple name as ManagementListBean.ListBean but a different field set, so the
     * two are not interchangeable and need qualified names when used together.
     */
    public static class ListBean implements Serializable {

        private String radioPath;
        /**
         * id and inspectId are separate ints with no link checked here; both default to 0, which
         * cannot be told apart from a real id of 0.
         */
        private int id;
        /**
         * level and extent are raw ints with no range check.
         */
        private int level;
        /**
         * checkTime is kept as an unparsed String.
         */
        private String checkTime;
        private int inspectId;
        private String positionIcon;
        /**
         * radioTime is an int and radioPath a String; each is set separately, so one can be
         * present without the other.
         */
        private int radioTime;
        private String positionName;
        /**
         * statusResult is a free string that is not checked against any fixed set of values.
         */
        private String statusResult;
        private int extent;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getInspectId() {
            return inspectId;
        }

        public void setInspectId(int inspectId) {
            this.inspectId = inspectId;
        }

        public String getPositionIcon() {
            return positionIcon;
        }

        public void setPositionIcon(String positionIcon) {
            this.positionIcon = positionIcon;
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

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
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
