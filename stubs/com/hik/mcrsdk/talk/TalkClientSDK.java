// Stand-in for the Hikvision MCRSDK talk client, a vendor device SDK not served here.
package com.hik.mcrsdk.talk;

public class TalkClientSDK {
    public static void initLib() {
    }
}
