/*
 * A two-level expandable list for risk warnings. Root rows (type 1) show a title, a "new" badge, a
 * flag, a name, the current time and an arrow; child rows (type 2) show a level and content.
 * Tapping a root row expands or collapses its children through the base adapter's expand and
 * collapse calls. All displayed texts are fixed strings, not values from the beans.
 */
package com.velravex.smartsitegov.adapter;

import android.view.View;

import com.base.util.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.ExpandChildBean;
import com.velravex.smartsitegov.bean.ExpandRootBean;

import java.util.List;

public class RiskWarnExpandAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These values must match the getItemType of each entity, because addItemType maps each value
     * to its row layout.
     */
    public static final int TYPE_LEVEL_0 = 1;
    public static final int TYPE_LEVEL_1 = 2;

    public RiskWarnExpandAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_risk_warn_root);
        addItemType(TYPE_LEVEL_1, R.layout.item_risk_warn_child);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final ExpandRootBean expandRootBean = (ExpandRootBean) item;
                // The "new" badge shows only on the row at adapter position 0.
                helper.setText(R.id.tv_title, "塔吊报警")
                        .setVisible(R.id.iv_new, helper.getAdapterPosition() == 0)
                        .setText(R.id.tv_flag, "123456789")
                        .setText(R.id.tv_name, "张三")
                        .setText(R.id.tv_time, TimeUtils.getNowString());

                // The arrow reflects the expanded state at bind time; expand and collapse rebind
                // the row, so the arrow updates after a tap.
                helper.setImageResource(R.id.iv_arrow, expandRootBean.isExpanded() ? R.mipmap.ic_expand_arrow_up : R.mipmap.ic_expand_arrow_down);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than bind time, because rows
                        // above this one can shift when other groups expand or collapse.
                        int pos = helper.getAdapterPosition();
                        if (expandRootBean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });

                break;
            case TYPE_LEVEL_1:
                // The child bean is cast but its fields are not read; the row shows fixed texts.
                final ExpandChildBean expandChildBean = (ExpandChildBean) item;
                helper.setText(R.id.tv_level, "等级3")
                        .setText(R.id.tv_content, "回转等级不到位回转等级不到位回转等级不到位回转等级不到位回转等级不到位回转等级不到位回转等级不到位回转等级不到位");
                break;

        }
    }
}
