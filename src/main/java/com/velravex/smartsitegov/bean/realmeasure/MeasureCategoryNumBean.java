/*
 * Carries four int counters (checkTimes, notPush, notReply and notReview), each with a plain
 * getter and setter and no checks or derived values.
 */
package com.velravex.smartsitegov.bean.realmeasure;

import java.io.Serializable;

public class MeasureCategoryNumBean implements Serializable {
    /**
     * These are primitive ints, so an unset counter reads as 0 rather than null, and a reader
     * cannot tell an absent count from a zero one.
     */
    private int checkTimes;
    private int notPush;
    private int notReply;
    private int notReview;

    public int getCheckTimes() {
        return checkTimes;
    }

    public void setCheckTimes(int checkTimes) {
        this.checkTimes = checkTimes;
    }

    public int getNotPush() {
        return notPush;
    }

    public void setNotPush(int notPush) {
        this.notPush = notPush;
    }

    public int getNotReply() {
        return notReply;
    }

    public void setNotReply(int notReply) {
        this.notReply = notReply;
    }

    public int getNotReview() {
        return notReview;
    }

    public void setNotReview(int notReview) {
        this.notReview = notReview;
    }

}
