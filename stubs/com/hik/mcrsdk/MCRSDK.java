// Stand-in for the Hikvision MCRSDK native media library, a vendor device SDK not served here.
package com.hik.mcrsdk;

public class MCRSDK {
    public static void init() {
    }

    public static void setPrint(int level, Object callback) {
    }
}
