/*
 * Holds five reminder counts as ints with getters only. A count that is missing stays 0, the int
 * default, so "none open" and "not sent" read the same.
 */
package com.velravex.smartsitegov.bean;

/** Answer of getWorkRemindAmount: the open reminders of each WorkRemindActivity tab. */
public class WorkRemindCountBean {
    private int safeNum;
    private int qualityNum;
    private int rfidNum;
    private int safeAreaNum;
    private int qualityAreaNum;

    public int getSafeNum() {
        return safeNum;
    }

    public int getQualityNum() {
        return qualityNum;
    }

    public int getRfidNum() {
        return rfidNum;
    }

    public int getSafeAreaNum() {
        return safeAreaNum;
    }

    public int getQualityAreaNum() {
        return qualityAreaNum;
    }
}
