/*
 * Holds electricity data: one change-info object with two doubles, three lists of dated trend
 * points, and a list of per-type entries with a share and an amount. Neither the outer class nor
 * its nested classes implement Serializable. All fields are plain references with getters and
 * setters, and each stays null until set.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class ElectricUseBean {

    private ElectricityChangeInfoBean electricityChangeInfo;
    /**
     * lifeTrendList, proTrendList and trendList share one element type, so the same reading code
     * works on any of them. They are independent references, and any of them may be null or empty.
     */
    private List<ElectricityTrendListBean> lifeTrendList;
    private List<ElectricityTrendListBean> proTrendList;
    private List<ElectricityTypeListBean> electricityTypeList;
    private List<ElectricityTrendListBean> trendList;

    public List<ElectricityTrendListBean> getLifeTrendList() {
        return lifeTrendList;
    }

    public void setLifeTrendList(List<ElectricityTrendListBean> lifeTrendList) {
        this.lifeTrendList = lifeTrendList;
    }

    public List<ElectricityTrendListBean> getProTrendList() {
        return proTrendList;
    }

    public void setProTrendList(List<ElectricityTrendListBean> proTrendList) {
        this.proTrendList = proTrendList;
    }

    public ElectricityChangeInfoBean getElectricityChangeInfo() {
        return electricityChangeInfo;
    }

    public void setElectricityChangeInfo(ElectricityChangeInfoBean electricityChangeInfo) {
        this.electricityChangeInfo = electricityChangeInfo;
    }

    public List<ElectricityTypeListBean> getElectricityTypeList() {
        return electricityTypeList;
    }

    public void setElectricityTypeList(List<ElectricityTypeListBean> electricityTypeList) {
        this.electricityTypeList = electricityTypeList;
    }

    public List<ElectricityTrendListBean> getTrendList() {
        return trendList;
    }

    public void setTrendList(List<ElectricityTrendListBean> trendList) {
        this.trendList = trendList;
    }

    /**
     * One trend point: trendDate is kept as an unparsed String, and electricity is a double that
     * defaults to 0.0 when never set.
     */
    public static class ElectricityTrendListBean {
        private String trendDate;
        private double electricity;

        public String getTrendDate() {
            return trendDate;
        }

        public void setTrendDate(String trendDate) {
            this.trendDate = trendDate;
        }

        public double getElectricity() {
            return electricity;
        }

        public void setElectricity(double electricity) {
            this.electricity = electricity;
        }
    }

    public static class ElectricityChangeInfoBean {

        /**
         * Both values are raw doubles. Nothing here fixes whether they are fractions or
         * percentages, so 0.05 and 5.0 are stored alike.
         */
        private double yoy;
        private double sequential;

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

    public static class ElectricityTypeListBean {

        /**
         * persent is a float while electricity is a double, so a share keeps only about 7
         * significant digits. Nothing checks that the shares in the list add up to any total.
         */
        private float persent;
        private String typeName;
        private double electricity;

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

        public double getElectricity() {
            return electricity;
        }

        public void setElectricity(double electricity) {
            this.electricity = electricity;
        }
    }
}
