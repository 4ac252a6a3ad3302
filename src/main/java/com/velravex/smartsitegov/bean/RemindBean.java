package com.velravex.smartsitegov.bean;

import java.util.List;

public class RemindBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String content;
        private String planTime;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getPlanTime() {
            return planTime;
        }
    }
}
