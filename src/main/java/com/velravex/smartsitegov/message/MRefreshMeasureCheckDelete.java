/*
 * Carries an int type and a refresh flag, both set in the constructor and both changeable later
 * through setters.
 */
package com.velravex.smartsitegov.message;

/**
 * Message object asking the measure list of one type to refresh.
 */
public class MRefreshMeasureCheckDelete {
    private int type;
    private boolean isRefresh;

    public MRefreshMeasureCheckDelete(int type, boolean isRefresh) {
        this.type = type;
        this.isRefresh = isRefresh;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix.
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
