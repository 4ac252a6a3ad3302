/*
 * Splits one record into base details and a separate list of single-photo entries. The base
 * details hold description, user name, weather, temperature, wind, radioPath and radioTime, all as
 * strings. The two parts are independent fields, so either may be null while the other is set.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class ProgressDetailBean {
    private BaseDetailsBean baseDetails;
    /**
     * Each element wraps one photo string, so a caller collects photos by walking this list rather
     * than reading them from the base details.
     */
    private List<PhotoDetailsBean> photoDetails;

    public BaseDetailsBean getBaseDetails() {
        return baseDetails;
    }

    public List<PhotoDetailsBean> getPhotoDetails() {
        return photoDetails;
    }

    public static class BaseDetailsBean {
        private String photoDescribe;
        private String photoUserName;
        private String weather;
        /**
         * Temperature is plain text and is never parsed here, so its format is whatever was
         * stored.
         */
        private String temperature;
        private String wind;
        private String radioPath;
        private String radioTime;

        public String getPhotoDescribe() {
            return photoDescribe;
        }

        public String getPhotoUserName() {
            return photoUserName;
        }

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWind() {
            return wind;
        }

        public String getRadioPath() {
            return radioPath;
        }

        public String getRadioTime() {
            return radioTime;
        }
    }

    public static class PhotoDetailsBean {
        private String photo;

        public String getPhoto() {
            return photo;
        }
    }
}
