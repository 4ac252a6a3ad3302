/*
 * Pairs an int notice id with a user id string, both fixed at construction.
 */
package com.velravex.smartsitegov.bean.request;

public class NoticeReadBean {
    private int id;
    private String userId;

    public NoticeReadBean(int id, String userId) {
        this.id = id;
        this.userId = userId;
    }
}
