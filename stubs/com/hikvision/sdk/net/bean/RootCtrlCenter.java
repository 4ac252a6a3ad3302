// Stand-in for the Hikvision VMS net SDK (video platform client), a vendor device SDK not served here.
package com.hikvision.sdk.net.bean;

public class RootCtrlCenter {
    private int id;
    private String nodeType;

    public RootCtrlCenter(int id, String nodeType) {
        this.id = id;
        this.nodeType = nodeType;
    }

    public int getId() {
        return id;
    }

    public String getNodeType() {
        return nodeType;
    }
}
