/*
 * Holds loadometer data: an info object with three int counts, and three lists of entries that
 * share one element type. Neither the outer class nor its nested classes implement Serializable.
 * Every field is a plain reference or value with a getter and setter, and nothing is derived or
 * checked.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class PoundBean {

    /**
     * The counts in this object are not tied to the list sizes; a todayCount of 5 with a todayList
     * of 3 entries is accepted.
     */
    private LoadometerInfoBean loadometerInfo;
    /**
     * currentList, todayList and monthList are independent references that may each be null.
     */
    private List<LoadometerListBean> currentList;
    private List<LoadometerListBean> todayList;
    private List<LoadometerListBean> monthList;

    public LoadometerInfoBean getLoadometerInfo() {
        return loadometerInfo;
    }

    public void setLoadometerInfo(LoadometerInfoBean loadometerInfo) {
        this.loadometerInfo = loadometerInfo;
    }

    public List<LoadometerListBean> getCurrentList() {
        return currentList;
    }

    public void setCurrentList(List<LoadometerListBean> currentList) {
        this.currentList = currentList;
    }

    public List<LoadometerListBean> getTodayList() {
        return todayList;
    }

    public void setTodayList(List<LoadometerListBean> todayList) {
        this.todayList = todayList;
    }

    public List<LoadometerListBean> getMonthList() {
        return monthList;
    }

    public void setMonthList(List<LoadometerListBean> monthList) {
        this.monthList = monthList;
    }

    /**
     * One entry, shared by all three lists so the same reading code handles each of them.
     */
    public static class LoadometerListBean {

        /**
         * The weights are held as Strings, so any arithmetic needs parsing, and a non-numeric
         * value is stored without complaint.
         */
        private String waybillWeight;
        private String materialName;
        private String grossWeight;



        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getWaybillWeight() {
            return waybillWeight;
        }

        public void setWaybillWeight(String waybillWeight) {
            this.waybillWeight = waybillWeight;
        }

        public String getGrossWeight() {
            return grossWeight;
        }

        public void setGrossWeight(String grossWeight) {
            this.grossWeight = grossWeight;
        }
    }

    public static class LoadometerInfoBean {

        /**
         * The counts are primitive ints that default to 0 when unset, so a missing count reads the
         * same as a real zero.
         */
        private int currentCount;
        private int todayCount;
        private int monthCount;

        public int getCurrentCount() {
            return currentCount;
        }

        public void setCurrentCount(int currentCount) {
            this.currentCount = currentCount;
        }

        public int getTodayCount() {
            return todayCount;
        }

        public void setTodayCount(int todayCount) {
            this.todayCount = todayCount;
        }

        public int getMonthCount() {
            return monthCount;
        }

        public void setMonthCount(int monthCount) {
            this.monthCount = monthCount;
        }
    }
}
