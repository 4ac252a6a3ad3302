/*
 * Holds one water-usage result as plain fields with getters and setters: a change summary, a
 * breakdown by type, and several trend series of dated amounts. Nothing here computes or checks
 * values, so lists left unset stay null and numbers stay 0.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class WaterUseBean {

    private WaterChangeInfoBean waterChangeInfo;
    private List<WaterTypeListBean> waterTypeList;
    /**
     * All four trend lists share TrendListBean, so each series is a list of date-string and amount
     * pairs; they differ only in which field holds them.
     */
    private List<TrendListBean> trendList;
    private List<TrendListBean> lifeTrendList;
    private List<TrendListBean> proTrendList;
    private List<TrendListBean> fireTrendList;

    public WaterChangeInfoBean getWaterChangeInfo() {
        return waterChangeInfo;
    }

    public void setWaterChangeInfo(WaterChangeInfoBean waterChangeInfo) {
        this.waterChangeInfo = waterChangeInfo;
    }

    public List<WaterTypeListBean> getWaterTypeList() {
        return waterTypeList;
    }

    public void setWaterTypeList(List<WaterTypeListBean> waterTypeList) {
        this.waterTypeList = waterTypeList;
    }

    public List<TrendListBean> getTrendList() {
        return trendList;
    }

    public void setTrendList(List<TrendListBean> trendList) {
        this.trendList = trendList;
    }

    public List<TrendListBean> getLifeTrendList() {
        return lifeTrendList;
    }

    public void setLifeTrendList(List<TrendListBean> lifeTrendList) {
        this.lifeTrendList = lifeTrendList;
    }

    public List<TrendListBean> getProTrendList() {
        return proTrendList;
    }

    public void setProTrendList(List<TrendListBean> proTrendList) {
        this.proTrendList = proTrendList;
    }

    public List<TrendListBean> getFireTrendList() {
        return fireTrendList;
    }

    public void setFireTrendList(List<TrendListBean> fireTrendList) {
        this.fireTrendList = fireTrendList;
    }

    public static class WaterChangeInfoBean {

        /**
         * Both values are doubles that default to 0.0 when unset.
         */
        private double sequential;
        private double yoy;

        public double getYoy() {
            return yoy;
        }

        public void setYoy(double yoy) {
            this.yoy = yoy;
        }

        public double getSequential() {
            return sequential;
        }

        public void setSequential(double sequential) {
            this.sequential = sequential;
        }
    }

    public static class WaterTypeListBean {

        /**
         * persent is a float while water is a double, so a caller holding a double percentage must
         * narrow it before calling setPersent.
         */
        private float persent;
        private String typeName;
        private double water;

        public float getPersent() {
            return persent;
        }

        public void setPersent(float persent) {
            this.persent = persent;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public double getWater() {
            return water;
        }

        public void setWater(double water) {
            this.water = water;
        }
    }

    public static class TrendListBean {

        /**
         * The date is kept as a raw string; no parsing or format check happens here.
         */
        private String trendDate;
        private double water;

        public String getTrendDate() {
            return trendDate;
        }

        public void setTrendDate(String trendDate) {
            this.trendDate = trendDate;
        }

        public double getWater() {
            return water;
        }

        public void setWater(double water) {
            this.water = water;
        }
    }
}
