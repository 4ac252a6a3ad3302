/*
 * Holds the fields of one rectification record with read-only access, and can produce a copy of a
 * record under a different type name through cloneBean.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;
import java.util.List;

public class AreaRectifyBean implements Serializable, Cloneable {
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
    private String rectifyDept;
    private String typeName;
    private String userRectifyName;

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

    public String getRectifyDept() {
        return rectifyDept;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserRectifyName() {
        return userRectifyName;
    }

    /** A copy of bean that carries the one type name given. */
    public AreaRectifyBean cloneBean(AreaRectifyBean bean, String typeName) {
        try {
            // Object.clone makes a shallow copy, so the copy and the original share the same
            // photoList instance and a change made through one shows in the other. The source is
            // the bean argument, not this object.
            AreaRectifyBean copy = (AreaRectifyBean) bean.clone();
            // Only typeName differs from the source; the original keeps its own type name.
            copy.typeName = typeName;
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here. The checked
            // exception must still be caught, and it is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
