/*
 * Holds problem statistics: a total count, complete and uncomplete counts, a completion rate as
 * text, and three lists of label and amount pairs grouped by device, by position and by week. All
 * values are read-only here.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class DataAnalysisBean {
    private int problemAmount;
    private int complete;
    private int uncomplete;
    /**
     * The rate is a string, so its formatting comes with the value and is not computed from the
     * counts here.
     */
    private String completeRate;
    private List<DeviceListBean> deviceList;
    private List<PositionListBean> positionList;
    private List<WeekListBean> weekList;

    public int getProblemAmount() {
        return problemAmount;
    }

    public int getComplete() {
        return complete;
    }

    public int getUncomplete() {
        return uncomplete;
    }

    public String getCompleteRate() {
        return completeRate;
    }

    public List<DeviceListBean> getDeviceList() {
        return deviceList;
    }

    public List<PositionListBean> getPositionList() {
        return positionList;
    }

    public List<WeekListBean> getWeekList() {
        return weekList;
    }

    /**
     * The three nested types share the shape of a label plus an amount and differ only in the name
     * of the label field.
     */
    public static class DeviceListBean {
        private String device;
        private int amount;

        public String getDevice() {
            return device;
        }

        public int getAmount() {
            return amount;
        }
    }

    public static class PositionListBean {
        private String position;
        private int amount;

        public String getPosition() {
            return position;
        }

        public int getAmount() {
            return amount;
        }
    }

    public static class WeekListBean {
        private String weekTime;
        private int amount;

        public String getWeekTime() {
            return weekTime;
        }

        public int getAmount() {
            return amount;
        }
    }
}
