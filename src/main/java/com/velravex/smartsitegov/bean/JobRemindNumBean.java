/*
 * Holds a single integer total, exposed through a getter only.
 */
package com.velravex.smartsitegov.bean;

public class JobRemindNumBean {
    private int total;

    public int getTotal() {
        return total;
    }
}
