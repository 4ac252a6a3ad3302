package com.velravex.smartsitegov.bean;

/** Answer of getWorkRemindAmount; no member of it is read. */
public class WorkRemindCountBean {
}
