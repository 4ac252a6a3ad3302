/*
 * Holds a list of content entries, each a text with a check flag. The flag is the only value that
 * can be changed, through setCheck.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class CheckContentListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private boolean check;
        private String content;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getContent() {
            return content;
        }
    }
}
