/*
 * Carries one boolean refresh flag, supplied to the constructor and read or replaced through its
 * getter and setter.
 */
package com.velravex.smartsitegov.message;

public class MRefreshProgressDelete {
    private boolean isRefresh;

    public MRefreshProgressDelete(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
