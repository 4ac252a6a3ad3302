/*
 * Wraps a Serializable nested item type that declares no fields.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;

public class WorkRemindBean {

    public static class ListBean implements Serializable {
    }
}
