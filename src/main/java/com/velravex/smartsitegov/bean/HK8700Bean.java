/*
 * Holds a list of camera entries, each with an ip, port, login name and password as strings, read
 * through getters only.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class HK8700Bean {
    private List<HK8700CameraBean> cameraList;

    public List<HK8700CameraBean> getCameraList() {
        return cameraList;
    }

    public static class HK8700CameraBean {
        private String ip;
        private String port;
        private String loginName;
        private String password;

        public String getIp() {
            return ip;
        }

        /**
         * The port is a string, so callers must parse it themselves to get a number.
         */
        public String getPort() {
            return port;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getPassword() {
            return password;
        }
    }
}
