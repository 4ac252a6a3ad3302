/*
 * Renders one group's checklist as numbered text rows, each with a checkbox. getView reuses a
 * ViewHolder kept in each row view's tag, and it attaches a new click listener to the checkbox.
 * That listener reports the zero-based row position to the single registered ClickAddItemLisenner,
 * which it reads only when a click happens.
 */
package com.velravex.smartsitegov.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.bean.CreateCheckBean;

import java.util.List;

public class ExpChildApapter extends BaseAdapter {

    private LayoutInflater mInfalter = null;
    private Context mContext;
    /**
     * The constructor stores this reference as given, and getCount and getView read it directly.
     */
    private List<CreateCheckBean.Checklist> itemGridList;

    public ClickAddItemLisenner lisenner = null;

    public ExpChildApapter(Context mContext, List<CreateCheckBean.Checklist> itemGridList) {
        super();
        this.mContext = mContext;
        this.itemGridList = itemGridList;
        mInfalter = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return itemGridList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemGridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are only positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row view is inflated and its child views are looked up once. A recycled view gets
        // its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.item_pdf_rectify_child, null);
            holder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.tv_plan = (TextView) convertView.findViewById(R.id.tv_plan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (itemGridList.get(position).getTypeName() != null) {
            // Numbering starts at 1 and every comma in the type name becomes a line break, so
            // "A,B" at position 0 shows "1. A" and "B" on two lines. A null name clears the text.
            holder.tv_plan.setText((position + 1) + "." + " " + itemGridList.get(position).getTypeName().replace(",", "\n"));
        } else {
            holder.tv_plan.setText("");
        }
        // The listener is replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lisenner != null)
                    lisenner.callBack(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        CheckBox check_box;
        TextView tv_plan;

    }

    //注册点击回调
    public void registerDataSetObserver(
            ClickAddItemLisenner lisenner) {

        // Only one listener is held, and a new registration replaces the old one. This takes a
        // ClickAddItemLisenner, so it overloads BaseAdapter's observer method rather than
        // overriding it.
        this.lisenner = lisenner;
    }

    public interface ClickAddItemLisenner {
        void callBack(int position);
    }

    //移除回调
    public void unRegisClickDeleteImageLisenner() {
        // Until another listener is registered, checkbox clicks do nothing.
        this.lisenner = null;

    }
}
