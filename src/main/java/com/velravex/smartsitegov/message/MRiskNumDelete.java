/*
 * Holds one int count, riskNum, set in the constructor and read or replaced through its getter and
 * setter.
 */
package com.velravex.smartsitegov.message;

public class MRiskNumDelete {
    private int riskNum;

    public MRiskNumDelete(int riskNum) {
        this.riskNum = riskNum;
    }

    public int getRiskNum() {
        return riskNum;
    }

    public void setRiskNum(int riskNum) {
        this.riskNum = riskNum;
    }
}
