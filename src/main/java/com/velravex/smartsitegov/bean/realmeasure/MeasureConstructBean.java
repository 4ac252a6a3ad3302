/*
 * Wraps a single list of ConstructBean items; getList returns the stored reference, or null if
 * setList was never called.
 */
package com.velravex.smartsitegov.bean.realmeasure;

import java.io.Serializable;
import java.util.List;

public class MeasureConstructBean implements Serializable {

    private List<ConstructBean> list;

    public List<ConstructBean> getList() {
        return list;
    }

    public void setList(List<ConstructBean> list) {
        this.list = list;
    }

}
