// Stand-in for the Hikvision VMS net SDK (video platform client), a vendor device SDK not served here.
package com.hikvision.sdk.net.bean;

import java.io.Serializable;

public class SubResourceNodeBean implements Serializable {
    private int id;
    private String pid;
    private int nodeType;
    private String name;
    private String sysCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public int getNodeType() {
        return nodeType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    @Override
    public String toString() {
        return "SubResourceNodeBean{id=" + id + ", pid=" + pid + ", nodeType=" + nodeType + ", name=" + name
                + ", sysCode=" + sysCode + "}";
    }
}
