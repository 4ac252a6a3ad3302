// Stand-in for the multilevel treelist library: com.multilevel.treelist.TreeRecyclerAdapter. Shows the visible
// rows of a tree (a node whose pId matches no id is a root), indented by level; a click expands or collapses
// the row, then reaches the OnTreeNodeClickListener. Subclasses create the holder and bind the node.
package com.multilevel.treelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Node> mAllNodes = new ArrayList<>();
    private final List<Node> mNodes = new ArrayList<>();
    private OnTreeNodeClickListener onTreeNodeClickListener;

    // The app's subclass inflates its own rows and sets its own arrows, so context and icons are not used here.
    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        mAllNodes.addAll(datas);
        buildTree();
        for (Node node : mAllNodes) {
            if (node.getLevel() < defaultExpandLevel) {
                node.setExpand(true);
            }
        }
        buildTree();
    }

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        this(mTree, context, datas, defaultExpandLevel, -1, -1);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public void addData(Node node) {
        mAllNodes.add(node);
        buildTree();
        notifyDataSetChanged();
    }

    // 重新挂接父子关系，按深度优先排出可见行
    @SuppressWarnings("unchecked")
    private void buildTree() {
        Map<Object, Node> byId = new HashMap<>();
        for (Node node : mAllNodes) {
            node.getChildren().clear();
            byId.put(node.getId(), node);
        }
        List<Node> roots = new ArrayList<>();
        for (Node node : mAllNodes) {
            Node parent = byId.get(node.getpId());
            if (parent == null || parent == node) {
                roots.add(node);
            } else {
                parent.getChildren().add(node);
            }
        }
        mNodes.clear();
        for (Node root : roots) {
            addVisible(root, 0);
        }
    }

    private void addVisible(Node node, int level) {
        node.setLevel(level);
        mNodes.add(node);
        if (node.isExpand()) {
            for (Object child : node.getChildren()) {
                addVisible((Node) child, level + 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mNodes.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Node node = mNodes.get(position);
        holder.itemView.setPadding(node.getLevel() * 30, 3, 3, 3);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                Node clicked = mNodes.get(pos);
                clicked.setExpand(!clicked.isExpand());
                buildTree();
                notifyDataSetChanged();
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(clicked, pos);
                }
            }
        });
        onBindViewHolder(node, holder, position);
    }

    public abstract void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position);
}
