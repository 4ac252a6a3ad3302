/*
 * Pairs an AddCheckBean under inspectVO with an AddManagementBean under checkVO. Both are given to
 * the constructor and can be replaced through setters, and BodyBean wraps this pair as its body.
 * Neither reference is checked, so either may be null.
 */
package com.velravex.smartsitegov.bean.request;

import java.io.Serializable;

public class BaseVO implements Serializable {

    private AddCheckBean inspectVO;
    private AddManagementBean checkVO;
    public BaseVO(AddCheckBean inspectVO, AddManagementBean checkVO) {
        this.inspectVO = inspectVO;
        this.checkVO = checkVO;
    }
    public AddCheckBean getInspectVO() {
        return inspectVO;
    }

    public void setInspectVO(AddCheckBean inspectVO) {
        this.inspectVO = inspectVO;
    }

    public AddManagementBean getCheckVO() {
        return checkVO;
    }

    public void setCheckVO(AddManagementBean checkVO) {
        this.checkVO = checkVO;
    }
}
