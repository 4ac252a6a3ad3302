package com.velravex.smartsitegov.message;

/**
 * Message object holding the job reminder count, set at construction or later.
 */
public class MJobRemindNumDelete {
    private int jobNum;

    public MJobRemindNumDelete(int jobNum) {
        this.jobNum = jobNum;
    }

    public int getJobNum() {
        return jobNum;
    }

    public void setJobNum(int jobNum) {
        this.jobNum = jobNum;
    }
}
