/*
 * Holds a list of entries, each with an id, a name, above and under strings, and a positions list
 * of the same type, so entries nest to any depth.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class FloorInfoBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;
        /**
         * above and under are strings, not numbers, and nothing here parses them.
         */
        private String above;
        private String under;
        private List<ListBean> positions;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAbove() {
            return above;
        }

        public String getUnder() {
            return under;
        }

        public List<ListBean> getPositions() {
            return positions;
        }
    }
}
