// Stand-in for the Hikvision VMS net SDK (video platform client), a vendor device SDK not served here.
package com.hikvision.sdk.net.bean;

public class LoginData {
    private String userName;
    private String version;

    public LoginData(String userName, String version) {
        this.userName = userName;
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
