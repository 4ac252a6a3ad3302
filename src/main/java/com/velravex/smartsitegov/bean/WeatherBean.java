/*
 * Wraps an int status and a data object whose forecast list holds entries with type, high, low,
 * fengxiang and fengli as strings. Reaching a forecast takes getData and then getForecast, and
 * either step returns null when that part was never set.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class WeatherBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Elements keep whatever order the list was filled in, since nothing here sorts them.
         */
        private List<ForecastBean> forecast;

        public List<ForecastBean> getForecast() {
            return forecast;
        }

        public static class ForecastBean {
            private String type;
            /**
             * high and low are text, so a caller must parse them before comparing or computing
             * with them.
             */
            private String high;
            private String low;
            private String fengxiang;
            private String fengli;

            public String getType() {
                return type;
            }

            public String getHigh() {
                return high;
            }

            public String getLow() {
                return low;
            }

            public String getFengxiang() {
                return fengxiang;
            }

            public String getFengli() {
                return fengli;
            }
        }
    }
}
