/*
 * Drives an expandable tree inside a ListView, with the caller's linked list as the single source
 * of rows. A row tap first expands or collapses that node in place, by splicing its direct
 * children into the list or cutting out every deeper row below it. Then it reports the row's
 * object to the registered listener. getView indents each row by its node's level and shows the
 * node's icon and label.
 */
package com.velravex.smartsitegov.view.treeview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Shows a node tree in a ListView. The given list holds the visible rows: a tap on a branch
 * inserts or removes its children in that list, and every tap is reported with the row's object
 * and its index in the list.
 */
public class NodeTreeAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The caller's list itself, with no copy made. Expanding and collapsing edit it directly, so
     * the caller sees the same visible rows.
     */
    private final LinkedList<Node> mNodeLinkedList;
    private OnSetClickObject mOnSetClickObject;

    public interface OnSetClickObject {
        void onSetClickObject(Object obj, int position);
    }

    public NodeTreeAdapter(Context context, ListView listView, LinkedList<Node> linkedList) {
        mContext = context;
        mNodeLinkedList = linkedList;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling first is harmless for the callback: inserts and removals happen only
                // after this position, so get(position) still returns the tapped node.
                expandOrCollapse(position);
                if (mOnSetClickObject != null) {
                    mOnSetClickObject.onSetClickObject(mNodeLinkedList.get(position).get_object(), position);
                }
            }
        });
    }

    public void setOnClickUidListener(OnSetClickObject onSetClickObject) {
        mOnSetClickObject = onSetClickObject;
    }

    private void expandOrCollapse(int position) {
        Node node = mNodeLinkedList.get(position);
        if (node.isLeaf()) {
            return;
        }
        if (node.isExpand()) {
            // 移除所有可见的子孙节点
            while (position + 1 < mNodeLinkedList.size()
                    && mNodeLinkedList.get(position + 1).get_level() > node.get_level()) {
                Node removed = mNodeLinkedList.remove(position + 1);
                if (!removed.isLeaf()) {
                    // Removed branches are marked closed, so reopening the parent shows only its
                    // direct children and not stale open subtrees.
                    removed.setIsExpand(false);
                }
            }
            node.setIsExpand(false);
        } else {
            // Inserts only the direct children, right after the tapped row.
            mNodeLinkedList.addAll(position + 1, node.get_childrenList());
            node.setIsExpand(true);
        }
        // The ListView redraws only after this notification; without it the rows on screen would
        // not match the edited list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNodeLinkedList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodeLinkedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are built in code and keep their views in a tag holder, so recycled rows skip
        // the lookup.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            holder = new ViewHolder();
            holder.icon = new ImageView(mContext);
            holder.label = new TextView(mContext);
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(holder.icon, new LinearLayout.LayoutParams(dp(20), dp(20)));
            row.addView(holder.label);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Node node = mNodeLinkedList.get(position);
        // Indents 20 dp per level, so a level-2 node starts 40 dp in.
        convertView.setPadding(dp(20) * node.get_level(), dp(12), dp(12), dp(12));
        if (node.get_icon() == -1 || node.get_icon() == 0) {
            // INVISIBLE rather than GONE keeps the 20 dp icon slot, so labels at one level stay
            // aligned whether or not a node has an icon.
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.get_icon());
        }
        holder.label.setText(node.get_label());
        // Chosen nodes are drawn in blue and all others in dark grey.
        holder.label.setTextColor(node.isChoose() ? Color.parseColor("#1E88E5") : Color.DKGRAY);
        return convertView;
    }

    private int dp(int value) {
        // Converts dp to pixels for the current screen density; for example, at density 2.0,
        // dp(20) gives 40. The cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    private static class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
