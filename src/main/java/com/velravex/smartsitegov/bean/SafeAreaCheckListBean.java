/*
 * Holds a list of entries, each with an int id, code, project name, address and reply address,
 * then int counts for files, total, rectification and notRectification. Each entry also has
 * verified and notVerified as strings.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class SafeAreaCheckListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String code;
        private String projectName;
        private String address;
        private String replyAddress;
        /**
         * The four int counts are independent fields. Nothing here checks that rectification plus
         * notRectification equals total, and unset counts read 0.
         */
        private int fileCount;
        private int total;
        private int rectification;
        private int notRectification;
        /**
         * verified and notVerified are strings rather than ints like the counts above, so
         * arithmetic on them needs parsing first.
         */
        private String verified;
        private String notVerified;

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getAddress() {
            return address;
        }

        public String getReplyAddress() {
            return replyAddress;
        }

        public int getFileCount() {
            return fileCount;
        }

        public int getTotal() {
            return total;
        }

        public int getRectification() {
            return rectification;
        }

        public int getNotRectification() {
            return notRectification;
        }

        public String getVerified() {
            return verified;
        }

        public String getNotVerified() {
            return notVerified;
        }
    }
}
