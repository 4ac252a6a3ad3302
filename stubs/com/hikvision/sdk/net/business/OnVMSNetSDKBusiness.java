// Stand-in for the Hikvision VMS net SDK (video platform client), a vendor device SDK not served here.
package com.hikvision.sdk.net.business;

public class OnVMSNetSDKBusiness {
    public void onFailure() {
    }

    public void onSuccess(Object data) {
    }
}
