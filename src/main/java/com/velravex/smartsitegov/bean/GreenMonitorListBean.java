/*
 * Serializable wrapper around a list of environment device entries. Each entry carries a device
 * number, a status string and nine double thresholds, with minimum and maximum pairs for
 * temperature and humidity. Fields are plain values with getters and setters, and nothing is
 * computed or checked.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;
import java.util.List;

public class GreenMonitorListBean implements Serializable {

    /**
     * Null until set. java.util.List is not itself Serializable, so serializing needs a runtime
     * list class that is.
     */
    private List<EnvironmentListBean> environmentList;

    public List<EnvironmentListBean> getEnvironmentList() {
        return environmentList;
    }

    public void setEnvironmentList(List<EnvironmentListBean> environmentList) {
        this.environmentList = environmentList;
    }

    /**
     * Also implements Serializable, so entries can be serialized along with the outer object.
     */
    public static class EnvironmentListBean implements Serializable {

        /**
         * Thresholds are primitive doubles that default to 0.0, so an unset threshold looks the
         * same as a real zero.
         */
        private double tempatureMaxStandard;
        private double noiseStandard;
        private double pm25Standard;
        private double windSpeedStandard;
        /**
         * Minimum and maximum are independent fields; nothing enforces min <= max, so a minimum of
         * 35.0 with a maximum of 10.0 is accepted.
         */
        private double tempatureMinStandard;
        private double windForceStandard;
        private double humidityMinStandard;
        private double pm10Standard;
        private double humidityMaxStandard;
        private String deviceNo;
        /**
         * status is a free string and is not checked against any fixed set of values.
         */
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public double getWindForceStandard() {
            return windForceStandard;
        }

        public void setWindForceStandard(double windForceStandard) {
            this.windForceStandard = windForceStandard;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public double getPm25Standard() {
            return pm25Standard;
        }

        public void setPm25Standard(double pm25Standard) {
            this.pm25Standard = pm25Standard;
        }

        public double getPm10Standard() {
            return pm10Standard;
        }

        public void setPm10Standard(double pm10Standard) {
            this.pm10Standard = pm10Standard;
        }

        public double getTempatureMinStandard() {
            return tempatureMinStandard;
        }

        public void setTempatureMinStandard(double tempatureMinStandard) {
            this.tempatureMinStandard = tempatureMinStandard;
        }

        public double getTempatureMaxStandard() {
            return tempatureMaxStandard;
        }

        public void setTempatureMaxStandard(double tempatureMaxStandard) {
            this.tempatureMaxStandard = tempatureMaxStandard;
        }

        public double getHumidityMinStandard() {
            return humidityMinStandard;
        }

        public void setHumidityMinStandard(double humidityMinStandard) {
            this.humidityMinStandard = humidityMinStandard;
        }

        public double getHumidityMaxStandard() {
            return humidityMaxStandard;
        }

        public void setHumidityMaxStandard(double humidityMaxStandard) {
            this.humidityMaxStandard = humidityMaxStandard;
        }

        public double getWindSpeedStandard() {
            return windSpeedStandard;
        }

        public void setWindSpeedStandard(double windSpeedStandard) {
            this.windSpeedStandard = windSpeedStandard;
        }

        public double getNoiseStandard() {
            return noiseStandard;
        }

        public void setNoiseStandard(double noiseStandard) {
            this.noiseStandard = noiseStandard;
        }
    }
}
