/*
 * Holds a single component id string, which is null when never set.
 */
package com.velravex.smartsitegov.bean.realmeasure;

public class OfflineErrorBean {
    private String componentId;

    public String getComponentId() {
        return componentId;
    }
}
