/*
 * Mirrors BaseVO for the Rfid variants. It holds an AddRfidCheckBean as inspectVO and an
 * AddRfidManagementBean as checkVO, set together in the constructor and one at a time through
 * setters, without null checks. RfidBodyBean wraps it as its body.
 */
package com.velravex.smartsitegov.bean.request;

import java.io.Serializable;

public class RfidBaseVO implements Serializable {

    private AddRfidCheckBean inspectVO;
    private AddRfidManagementBean checkVO;
    public RfidBaseVO(AddRfidCheckBean inspectVO, AddRfidManagementBean checkVO) {
        this.inspectVO = inspectVO;
        this.checkVO = checkVO;
    }
    public AddRfidCheckBean getInspectVO() {
        return inspectVO;
    }

    public void setInspectVO(AddRfidCheckBean inspectVO) {
        this.inspectVO = inspectVO;
    }

    public AddRfidManagementBean getCheckVO() {
        return checkVO;
    }

    public void setCheckVO(AddRfidManagementBean checkVO) {
        this.checkVO = checkVO;
    }
}
