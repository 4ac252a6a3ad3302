/*
 * Holds a list of entries, each a device number and a status string. The status can be replaced in
 * place through setStatus, but the device number cannot.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class LiftListBean {
    private List<LiftListChildBean> liftList;

    public List<LiftListChildBean> getLiftList() {
        return liftList;
    }

    public static class LiftListChildBean {
        private String deviceNo;
        private String status;

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
