/*
 * Turns a flat list of nodes into a forest by testing every pair with the nodes' own parent and
 * child tests and linking the ones that match. It returns only the root nodes, sets each node's
 * arrow icon, and empties the list it was given.
 */
package com.velravex.smartsitegov.view.treeview;

import com.velravex.smartsitegov.R;

import java.util.ArrayList;
import java.util.List;

public class NodeHelper {
    /**
     * Pairwise linking costs n(n-1)/2 tests; e.g. for A then B where A.parent(B) is true, B joins
     * A's children, B's parent becomes A, and the result is [A].
     */
    public static List<Node> sortNodes(List<Node> list) {
        List<Node> result = new ArrayList<Node>();
        int size = list.size();
        Node n1,n2;

        //得到所有树节点的父子关系
        for(int i=0;i<size;i++){
            n1 = list.get(i);
            //与之后的节点逐一比较父子关系
            for(int j=i+1;j<size;j++){
                n2 = list.get(j);
                if(n1.parent(n2)){
                    n1.get_childrenList().add(n2);
                    n2.set_parent(n1);
                }else if(n1.child(n2)){
                    n2.get_childrenList().add(n1);
                    n1.set_parent(n2);
                }
            }

        }

        for(int i=0;i<size;i++){
            n1 = list.get(i);
            //找到所有的根节点
            if(n1.isRoot()){
                result.add(n1);
            }
            setNodeIcon(n1);
        }

        // Empties the caller's list; afterwards nodes are reachable only through the returned
        // roots and their children.
        list.clear();
        return result;
    }

    //根据是否为叶子节点设置开关状态的显示
    private static void setNodeIcon(Node n) {
        if(!n.isLeaf()){
            if(n.isExpand()){
                n.set_icon( R.mipmap.arr_bottom);
            }else{
                n.set_icon( R.mipmap.arr_right);
            }
        }else{
            // -1 marks a leaf, which has no expand arrow to show.
            n.set_icon(-1);
        }
    }

}
