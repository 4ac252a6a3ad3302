/*
 * Holds a page of records as a count in total and a list of entries, each with weighing and
 * arrival text values, a deviation string and a list of photo strings. There are no setters, so
 * any unset field reads as 0 or null.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class MaterialsListBean {
    /**
     * Nothing here ties total to the size of list.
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
        private String weighingNum;
        private String arrivedNum;
        private String arrivedTime;
        private String deviation;
        private List<String> photo;

        public String getWeighingNum() {
            return weighingNum;
        }

        public String getArrivedNum() {
            return arrivedNum;
        }

        public String getArrivedTime() {
            return arrivedTime;
        }

        public String getDeviation() {
            return deviation;
        }

        /**
         * Returns the held list itself rather than a copy, so any change a caller makes to it
         * shows in this entry.
         */
        public List<String> getPhoto() {
            return photo;
        }
    }
}
