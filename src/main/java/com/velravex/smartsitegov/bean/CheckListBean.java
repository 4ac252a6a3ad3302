/*
 * Wraps a list of check records. Each ListBean carries the record's id, place, people, times,
 * photos and a flat list of content items, each with a status. address and code are the only
 * fields with setters. cloneBean yields a copy of a record with a new type name. ListBean and its
 * ContentsBean both implement Serializable.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;
import java.util.List;

public class CheckListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Cloneable lets cloneBean use Object.clone; without it, clone would throw
     * CloneNotSupportedException.
     */
    public static class ListBean implements Serializable, Cloneable {
        private int id;
        private String address;
        private String builder;
        private int buildingSize;
        private String checkDept;
        private String checkTime;
        private String checkUserName;
        private String code;
        private String construct;
        private List<ContentsBean> contents;
        private String deptName;
        private String description;
        private int inspectType;
        private String photoIcon;
        private List<String> photoList;
        private String positionName;
        private String projectName;
        private String typeName;

        public int getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBuilder() {
            return builder;
        }

        public int getBuildingSize() {
            return buildingSize;
        }

        public String getCheckDept() {
            return checkDept;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public String getCheckUserName() {
            return checkUserName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getConstruct() {
            return construct;
        }

        public List<ContentsBean> getContents() {
            return contents;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getDescription() {
            return description;
        }

        public int getInspectType() {
            return inspectType;
        }

        public String getPhotoIcon() {
            return photoIcon;
        }

        public List<String> getPhotoList() {
            return photoList;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getTypeName() {
            return typeName;
        }

        /** A copy of bean that carries the one type name given. */
        public ListBean cloneBean(ListBean bean, String typeName) {
            try {
                // Shallow copy: the contents and photoList lists are shared with the source bean,
                // so edits to them show in both.
                ListBean copy = (ListBean) bean.clone();
                // typeName is private but can be assigned here because copy is of the same class.
                copy.typeName = typeName;
                return copy;
            } catch (CloneNotSupportedException e) {
                // Unreachable while ListBean implements Cloneable; the checked exception is
                // rethrown unchecked.
                throw new RuntimeException(e);
            }
        }

        /**
         * A flat content item: unlike the ContentsBean in CheckDetailBean, it has no children or
         * photos. Being static, it can be created without an outer ListBean.
         */
        public static class ContentsBean implements Serializable {
            private String content;
            private int status;

            public String getContent() {
                return content;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
