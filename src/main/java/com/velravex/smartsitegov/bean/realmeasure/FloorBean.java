package com.velravex.smartsitegov.bean.realmeasure;

import java.io.Serializable;

/** Element of MeasureFloorInfoBean.list; no member of it is read. */
public class FloorBean implements Serializable {
}
