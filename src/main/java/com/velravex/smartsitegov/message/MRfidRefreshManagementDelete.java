/*
 * Carries a single boolean refresh flag, supplied at construction and read or changed later
 * through the accessor pair.
 */
package com.velravex.smartsitegov.message;

public class MRfidRefreshManagementDelete {
    private boolean isRefresh;

    public MRfidRefreshManagementDelete(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
