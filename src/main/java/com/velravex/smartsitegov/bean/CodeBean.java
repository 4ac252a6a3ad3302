/*
 * Holds a single code string, exposed through a getter only.
 */
package com.velravex.smartsitegov.bean;

public class CodeBean {
    private String code;

    public String getCode() {
        return code;
    }
}
