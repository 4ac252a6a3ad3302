/*
 * Top-level row of an expandable multi-type list: it reports item type 1 and level 0, and the
 * library base class holds its ExpandChildBean sub-items.
 */
package com.velravex.smartsitegov.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ExpandRootBean extends AbstractExpandableItem<ExpandChildBean> implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Level 0 marks this row as the top of the hierarchy, above its children.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
