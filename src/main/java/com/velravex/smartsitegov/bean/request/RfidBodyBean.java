/*
 * Wraps one RfidBaseVO as body, the same single-field outer layer that BodyBean gives BaseVO; the
 * constructor argument is not null-checked.
 */
package com.velravex.smartsitegov.bean.request;

import java.io.Serializable;

public class RfidBodyBean implements Serializable {

    public RfidBaseVO getBody() {
        return body;
    }

    public void setBody(RfidBaseVO body) {
        this.body = body;
    }

    public RfidBodyBean(RfidBaseVO body) {
        this.body = body;
    }

    private RfidBaseVO body;
}
