/*
 * Holds a list of entries, each with a code, a project name and an address as strings.
 */
package com.velravex.smartsitegov.bean;

import java.util.List;

public class PdfListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Static nested, so an entry can be created without an outer PdfListBean instance.
     */
    public static class ListBean {
        private String code;
        private String projectName;
        private String address;

        public String getCode() {
            return code;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getAddress() {
            return address;
        }
    }
}
