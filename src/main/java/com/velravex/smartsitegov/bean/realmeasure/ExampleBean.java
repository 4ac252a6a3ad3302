/*
 * Holds one sample string, null when unset, read through its getter.
 */
package com.velravex.smartsitegov.bean.realmeasure;

public class ExampleBean {
    private String sample;

    public String getSample() {
        return sample;
    }
}
