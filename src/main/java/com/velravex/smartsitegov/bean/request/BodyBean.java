/*
 * Wraps one BaseVO as body, giving the inspect and check pair a single outer field; the
 * constructor stores it unchecked.
 */
package com.velravex.smartsitegov.bean.request;

import java.io.Serializable;

public class BodyBean implements Serializable {

    public BaseVO getBody() {
        return body;
    }

    public void setBody(BaseVO body) {
        this.body = body;
    }

    public BodyBean(BaseVO body) {
        this.body = body;
    }

    private BaseVO body;
}
