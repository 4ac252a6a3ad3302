/*
 * Tree node for one company: it holds the company's id, its parent's id, the shown name and the
 * company bean, and it relates to other nodes only by string equality of those ids.
 */
package com.velravex.smartsitegov.view.treeview;

import com.velravex.smartsitegov.bean.CompanyChildBean;

/**
 * Tree node for one company (organisation) of the company chooser.
 */
public class Dept extends Node<String> {
    private String id;
    private String parentId;
    private CompanyChildBean object;
    private String name;

    public Dept(String id, String parentId, CompanyChildBean object, String name) {
        this.id = id;
        this.parentId = parentId;
        this.object = object;
        this.name = name;
    }

    @Override
    public String get_id() {
        return id;
    }

    @Override
    public String get_parentId() {
        return parentId;
    }

    @Override
    public String get_label() {
        return name;
    }

    @Override
    public Object get_object() {
        return object;
    }

    @Override
    public boolean parent(Node node) {
        // True when the other node names this id as its parent. child() is the mirror case, where
        // this node's parent id equals the other node's id.
        return id.equals(node.get_parentId());
    }

    @Override
    public boolean child(Node node) {
        return parentId.equals(node.get_id());
    }
}
