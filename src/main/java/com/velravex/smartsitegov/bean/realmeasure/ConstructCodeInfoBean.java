/*
 * Wraps a list of property rows, each with an id, a property string and an int cell count. Unlike
 * the same-shaped nested type in ConstructBean, it is not Serializable.
 */
package com.velravex.smartsitegov.bean.realmeasure;

import java.util.List;

public class ConstructCodeInfoBean {
    private List<PropertyListBean> propertyList;

    public List<PropertyListBean> getPropertyList() {
        return propertyList;
    }

    public static class PropertyListBean {
        private String id;
        private String property;
        private int cells;

        public String getId() {
            return id;
        }

        public String getProperty() {
            return property;
        }

        /**
         * Reads 0 when no cell count was set.
         */
        public int getCells() {
            return cells;
        }
    }
}
