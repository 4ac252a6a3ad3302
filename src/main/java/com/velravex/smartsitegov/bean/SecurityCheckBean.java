/*
 * Serializable holder for a total count and a list of entries made only of strings: label number,
 * place, time, project and user name. It has only getters and setters.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;
import java.util.List;

public class SecurityCheckBean implements Serializable {

    /**
     * total is not tied to list.size(), and the list is null until set.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Implements Serializable so that entries serialize along with the outer object.
     */
    public static class ListBean implements Serializable {

        /**
         * All five fields are Strings and default to null. inspectTime is unparsed, so ordering by
         * time needs parsing first.
         */
        private String labelNo;
        private String placeName;
        private String inspectTime;
        private String projectName;
        private String inspectUserName;

        public String getLabelNo() {
            return labelNo;
        }

        public void setLabelNo(String labelNo) {
            this.labelNo = labelNo;
        }

        public String getPlaceName() {
            return placeName;
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }

        public String getInspectTime() {
            return inspectTime;
        }

        public void setInspectTime(String inspectTime) {
            this.inspectTime = inspectTime;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getInspectUserName() {
            return inspectUserName;
        }

        public void setInspectUserName(String inspectUserName) {
            this.inspectUserName = inspectUserName;
        }
    }
}
