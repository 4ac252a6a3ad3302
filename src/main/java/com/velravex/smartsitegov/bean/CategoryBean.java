/*
 * Serializable holder of five int counters, each with a getter and setter; nothing is derived or
 * checked here.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;

public class CategoryBean implements Serializable {

    /**
     * All counters start at 0 and accept any int, including negatives. Nothing keeps them
     * consistent, e.g. verified plus notVerified need not equal checkTimes.
     */
    private int checkTimes;
    private int verified;
    private int notRectification;
    private int notVerified;
    private int rectification;

    public int getCheckTimes() {
        return checkTimes;
    }

    public void setCheckTimes(int checkTimes) {
        this.checkTimes = checkTimes;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public int getNotRectification() {
        return notRectification;
    }

    public void setNotRectification(int notRectification) {
        this.notRectification = notRectification;
    }

    public int getNotVerified() {
        return notVerified;
    }

    public void setNotVerified(int notVerified) {
        this.notVerified = notVerified;
    }

    public int getRectification() {
        return rectification;
    }

    public void setRectification(int rectification) {
        this.rectification = rectification;
    }
}
