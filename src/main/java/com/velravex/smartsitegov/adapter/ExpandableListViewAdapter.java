/*
 * Shows an expandable list whose groups are the outer lists of checklists. Each group has a single
 * child view, which is itself a nested list driven by ExpChildApapter. A checkbox click in a
 * nested row goes to ExpChildApapter's callback, then to the listener built in getChildView, then
 * to this adapter's ClickAddItemLisenner as (row position, group position). Each group header
 * shows one of two titles and an arrow that follows the expanded state.
 */
package com.velravex.smartsitegov.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.CreateCheckBean;
import com.velravex.smartsitegov.view.WrapContentListView;

import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<List<CreateCheckBean.Checklist>> data;

    /**
     * Both fields are overwritten on each getChildView call, so they point at the child bound most
     * recently.
     */
    private ExpChildApapter childAdapter;
    private WrapContentListView listView;

    public ClickAddItemLisenner lisenner = null;

    public ExpandableListViewAdapter(Context mContext, List<List<CreateCheckBean.Checklist>> data) {
        super();
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports exactly one child, and that single view draws the group's whole
        // checklist.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return data.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = View.inflate(mContext, R.layout.item_pdf_rectify_dialog, null);
        }
        TextView tvPlan = convertView.findViewById(R.id.tv_plan);
        // Group 0 gets the correction-plan title, and every later group gets the
        // corrective-action-plan title.
        if (groupPosition==0){
            tvPlan.setText("制定纠正计划");
        }else{
            tvPlan.setText("制定纠正措施计划");
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_image);
        // The view may be recycled, so the arrow is set on every bind: up when the group is open,
        // down when it is closed.
        iv.setBackgroundResource(isExpanded?R.mipmap.ic_expand_arrow_up:R.mipmap.ic_expand_arrow_down);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = View.inflate(mContext,R.layout.expandablelist_item, null);
        }

        // This cast needs the root of expandablelist_item to be a WrapContentListView, or it
        // throws ClassCastException.
        listView = (WrapContentListView)convertView;

        // A new child adapter is built on every bind from the group's current list. groupPosition
        // is final so the forwarded callback names the right group.
        childAdapter = new ExpChildApapter(mContext,data.get(groupPosition));
        listView.setAdapter(childAdapter);
        childAdapter.registerDataSetObserver(new ExpChildApapter.ClickAddItemLisenner() {
            @Override
            public void callBack(int position) {
                if (lisenner != null)
                    lisenner.callBack(position,groupPosition);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child row itself is never selectable; clicks come from the nested rows' checkboxes.
        return false;
    }

    //注册点击回调
    public void registerDataSetObserver(
            ClickAddItemLisenner lisenner) {

        // One listener is kept, and registering again replaces it.
        this.lisenner = lisenner;
    }

    public interface ClickAddItemLisenner {
        /**
         * position is the row inside the group's checklist, and group is the group index.
         */
        void callBack(int position,int group);
    }

    //移除回调
    public void unRegisClickDeleteImageLisenner() {
        this.lisenner = null;

    }
}
