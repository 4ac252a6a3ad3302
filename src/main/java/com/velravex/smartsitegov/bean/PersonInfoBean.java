/*
 * Holds a list of id and name pairs, both kept as strings, and getList returns the list itself
 * rather than a copy.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class PersonInfoBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
