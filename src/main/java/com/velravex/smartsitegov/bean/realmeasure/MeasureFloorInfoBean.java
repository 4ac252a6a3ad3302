/*
 * Wraps one list of FloorBean items; getList hands back the same reference that setList stored, or
 * null before any set.
 */
package com.velravex.smartsitegov.bean.realmeasure;

import java.io.Serializable;
import java.util.List;

public class MeasureFloorInfoBean implements Serializable {
    private List<FloorBean> list;

    public List<FloorBean> getList() {
        return list;
    }

    public void setList(List<FloorBean> list) {
        this.list = list;
    }
}
