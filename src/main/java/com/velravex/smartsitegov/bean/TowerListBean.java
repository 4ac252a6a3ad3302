/*
 * Holds a list of entries, each with a device number, a status string and four int maxima for
 * range, moment, height and weight.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class TowerListBean {
    private List<CraneListBean> craneList;

    public List<CraneListBean> getCraneList() {
        return craneList;
    }

    public static class CraneListBean {
        private String deviceNo;
        private String status;
        /**
         * Unset maxima read 0, which cannot be told apart from a real zero.
         */
        private int maxRange;
        private int maxMoment;
        private int maxHeight;
        private int maxWeight;

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getStatus() {
            return status;
        }

        /**
         * The only setter in this type, so a caller can overwrite the status on an entry already
         * in the list. The list holds that same object, so the change shows to every holder of it.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public int getMaxRange() {
            return maxRange;
        }

        public int getMaxMoment() {
            return maxMoment;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public int getMaxWeight() {
            return maxWeight;
        }
    }
}
