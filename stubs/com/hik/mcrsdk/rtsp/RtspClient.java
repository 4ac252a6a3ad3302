// Stand-in for the Hikvision MCRSDK RTSP client, a vendor device SDK not served here.
package com.hik.mcrsdk.rtsp;

public class RtspClient {
    public static void initLib() {
    }
}
