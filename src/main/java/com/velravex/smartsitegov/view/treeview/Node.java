/*
 * Base for a node in a tree built from a flat list. Subclasses supply the id, parent id, label,
 * payload, and the parent and child tests that NodeHelper uses to link nodes. Each node holds its
 * parent, its children, an expanded flag, a chosen flag and an icon resource. Its depth is worked
 * out from the parent chain on first request and then cached.
 */
package com.velravex.smartsitegov.view.treeview;

import com.velravex.smartsitegov.R;

import java.util.ArrayList;
import java.util.List;

public abstract class Node<T> {

    /**
     * -1 means the level has not been computed yet.
     */
    private int _level = -1;

    private Node _parent;
    private List<Node> _childrenList = new ArrayList<Node>();
    private boolean isExpand = false;
    private int _icon;
    private boolean isChoose = false;
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public abstract T get_id();
    public abstract T get_parentId();
    public abstract String get_label();
    public abstract Object get_object();

    public abstract boolean parent(Node node);

    public abstract boolean child(Node node);

    /**
     * Computes the level once and caches it: a root is 1 and its child is 2. If the parent is
     * changed after the first call, the cached value stays unless set_level is called.
     */
    public int get_level() {
        if(_level==-1){
            _level=_parent!=null?_parent.get_level()+1:1;
        }
        return _level;
    }

    public void set_level(int _level) {
        this._level =_level;
    }

    public List<Node> get_childrenList() {
        return _childrenList;
    }

    public void set_childrenList(List<Node> _childrenList) {
        this._childrenList = _childrenList;
    }

    public Node get_parent() {
        return _parent;
    }

    public void set_parent(Node _parent) {
        this._parent = _parent;
    }

    public int get_icon() {
        return _icon;
    }

    public void set_icon(int icon) {
        this._icon = icon;
    }

    public boolean isExpand() {
        return isExpand;
    }

    //设置展开状态
    public void  setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if(isExpand)
        {
            _icon= R.mipmap.arr_bottom;
        }else{
            _icon= R.mipmap.arr_right;
        }
    }

    //判断父节点是否为空
    public boolean isRoot() {
        return _parent==null;
    }

    //判断是否没有孩子节点
    public boolean isLeaf(){
        return _childrenList.size() <= 0;
    }

}
