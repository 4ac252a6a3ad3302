/*
 * Child row of a multi-type list, reporting the fixed item type 2.
 */
package com.velravex.smartsitegov.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ExpandChildBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 2;
    }
}
