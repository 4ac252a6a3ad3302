/*
 * Holds one notice with an int id, a title, content, a creation time and an int status. Status is
 * the only field with a setter, so it is the one value a caller can change after the object is
 * built.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;

public class NotificationBean implements Serializable {
    private int id;
    private String title;
    private String content;
    private String createTime;
    private int status;

    public NotificationBean() {
    }

    /**
     * Sets only the title, so id and status stay 0 and the other strings stay null.
     */
    public NotificationBean(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
