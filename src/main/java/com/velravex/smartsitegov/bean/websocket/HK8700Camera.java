package com.velravex.smartsitegov.bean.websocket;

public class HK8700Camera {
    private String name;
    private String sysCode;

    public String getName() {
        return name;
    }

    public String getSysCode() {
        return sysCode;
    }
}
