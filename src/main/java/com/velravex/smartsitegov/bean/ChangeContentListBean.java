/*
 * Holds a list of entries, each an integer id with a name, read through getters only.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class ChangeContentListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
