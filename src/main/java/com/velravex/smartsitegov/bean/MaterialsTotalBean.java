/*
 * Pairs a type string with a weight string, and the weight stays text that is never parsed here.
 */
package com.velravex.smartsitegov.bean;

public class MaterialsTotalBean {
    private String type;
    private String weight;

    public String getType() {
        return type;
    }

    public String getWeight() {
        return weight;
    }
}
