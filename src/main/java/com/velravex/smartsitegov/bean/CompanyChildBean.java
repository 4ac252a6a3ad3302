/*
 * One node of an organization tree, holding an id, parent id, name, level and a flag, with child
 * nodes of the same type to any depth. The parent id and children can be replaced through setters.
 * id1 and parentId1 hold a second, separate pair of ids next to the given ones.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyChildBean implements Serializable {
    private String id;
    private String parentId;
    private String name;
    private int level;
    private boolean flag;
    /**
     * Serializable covers the whole subtree only if the assigned list implementation is itself
     * Serializable.
     */
    private List<CompanyChildBean> children;
    // client-side numbering set by ChooseCompanyActivity, not from JSON
    private String id1;
    private String parentId1;

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public boolean isFlag() {
        return flag;
    }

    public List<CompanyChildBean> getChildren() {
        return children;
    }

    public void setChildren(List<CompanyChildBean> children) {
        this.children = children;
    }

    public String getId1() {
        return id1;
    }

    public void setId1(String id1) {
        this.id1 = id1;
    }

    public String getParentId1() {
        return parentId1;
    }

    public void setParentId1(String parentId1) {
        this.parentId1 = parentId1;
    }
}
