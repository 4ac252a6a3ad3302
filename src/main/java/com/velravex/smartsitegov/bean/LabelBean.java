/*
 * Holds a list of PrintBean items, exposed through a getter only.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class LabelBean {
    private List<PrintBean> list;

    public List<PrintBean> getList() {
        return list;
    }
}
