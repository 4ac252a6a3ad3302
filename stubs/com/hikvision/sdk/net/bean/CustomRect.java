// Stand-in for the Hikvision VMS net SDK (video platform client), a vendor device SDK not served here.
package com.hikvision.sdk.net.bean;

public class CustomRect {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public void setValue(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
