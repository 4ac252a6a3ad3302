/*
 * Holds a string id together with an int checkTimes count, read and written through plain
 * accessors; the count reads 0 until it is set.
 */
package com.velravex.smartsitegov.bean.realmeasure;

import java.io.Serializable;

public class IdBean implements Serializable {
    private int checkTimes;
    private String id;

    public int getCheckTimes() {
        return checkTimes;
    }

    public void setCheckTimes(int checkTimes) {
        this.checkTimes = checkTimes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
