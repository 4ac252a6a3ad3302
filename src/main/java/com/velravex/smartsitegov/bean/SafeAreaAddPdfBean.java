package com.velravex.smartsitegov.bean;

/** Answer of the add-PDF endpoints; no member of it is read. */
public class SafeAreaAddPdfBean {
}
