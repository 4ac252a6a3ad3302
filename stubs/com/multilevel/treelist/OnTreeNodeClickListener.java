// Stand-in for the multilevel treelist library: com.multilevel.treelist.OnTreeNodeClickListener.
package com.multilevel.treelist;

public interface OnTreeNodeClickListener {
    void onClick(Node node, int position);
}
