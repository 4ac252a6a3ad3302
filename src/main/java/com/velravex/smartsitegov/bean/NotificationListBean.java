/*
 * Wraps a list of notices, and getList returns null when none was set.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class NotificationListBean {
    private List<NotificationBean> list;

    public List<NotificationBean> getList() {
        return list;
    }
}
