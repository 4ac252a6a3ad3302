/*
 * Serializable holder for one ranking row: a name, a rate held as a boxed Double, and a comparison
 * value held as a String.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;

public class StatisicsRankBean implements Serializable {

    private String rankName;
    /**
     * A boxed Double, so it can be null; unboxing a null value into a double throws
     * NullPointerException.
     */
    private Double rectifyRate;
    /**
     * Kept as a String rather than a number, so arithmetic on it needs parsing first.
     */
    private String compareRate;

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public Double getRectifyRate() {
        return rectifyRate;
    }

    public void setRectifyRate(Double rectifyRate) {
        this.rectifyRate = rectifyRate;
    }

    public String getCompareRate() {
        return compareRate;
    }

    public void setCompareRate(String compareRate) {
        this.compareRate = compareRate;
    }
}
