/*
 * Holds an id and a name as strings, each read only through its getter.
 */
package com.velravex.smartsitegov.bean.realmeasure;

public class MeasureBimModelBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
