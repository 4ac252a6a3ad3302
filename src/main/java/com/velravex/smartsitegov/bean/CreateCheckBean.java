/*
 * Holds a code and a list of checklist records. Each Checklist has a string id, place, people,
 * time, photos and a select flag. The select flag, through its setter, is the only field that can
 * be changed. cloneBean copies a record under a new type name.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;
import java.util.List;

public class CreateCheckBean {
    private String code;
    private List<Checklist> list;

    public String getCode() {
        return code;
    }

    public List<Checklist> getList() {
        return list;
    }

    public static class Checklist implements Serializable, Cloneable {
        private String id;
        private String builder;
        private int buildingSize;
        private String checkDept;
        private String checkTime;
        private String checkUserName;
        private String construct;
        private String deptName;
        private String description;
        private List<String> photoList;
        private String positionName;
        private String projectName;
        private String typeName;
        /**
         * select defaults to false for every new instance, and setSelect is its only setter.
         */
        private boolean select;

        public String getId() {
            return id;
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

        public String getConstruct() {
            return construct;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getDescription() {
            return description;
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

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /** A copy of bean that carries the one type name given. */
        public Checklist cloneBean(Checklist bean, String typeName) {
            try {
                // Object.clone copies every field, including select, so a selected record yields a
                // selected copy. photoList is shared, not copied.
                Checklist copy = (Checklist) bean.clone();
                // Only the type name is replaced; id stays the same, so the copy and its source
                // carry equal ids.
                copy.typeName = typeName;
                return copy;
            } catch (CloneNotSupportedException e) {
                // Checklist implements Cloneable, so this branch does not run; it only converts
                // the checked exception.
                throw new RuntimeException(e);
            }
        }
    }
}
