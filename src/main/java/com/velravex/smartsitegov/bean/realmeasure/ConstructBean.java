/*
 * Describes one component to be measured: its id and code, its team, check and result flags, print
 * and measure flags, and the property rows under it. Only hasMeasure and hasPrint have setters, so
 * they are the only fields that can change after the object is filled. The other fields are read
 * through getters alone.
 */
package com.velravex.smartsitegov.bean.realmeasure;

import java.io.Serializable;
import java.util.List;

public class ConstructBean implements Serializable {
    private String componentId;
    private String componentCode;
    private String team;
    private String teamName;
    /**
     * Plain ints: when unset, isCheck and resultStatus read as 0 rather than null.
     */
    private int isCheck;
    private int resultStatus;
    private boolean hasMeasure;
    private boolean hasPrint;
    private List<PropertyListBean> propertyList;

    public String getComponentId() {
        return componentId;
    }

    public String getComponentCode() {
        return componentCode;
    }

    public String getTeam() {
        return team;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public boolean isHasMeasure() {
        return hasMeasure;
    }

    public void setHasMeasure(boolean hasMeasure) {
        this.hasMeasure = hasMeasure;
    }

    public boolean isHasPrint() {
        return hasPrint;
    }

    public void setHasPrint(boolean hasPrint) {
        this.hasPrint = hasPrint;
    }

    public List<PropertyListBean> getPropertyList() {
        return propertyList;
    }

    /**
     * Must stay Serializable, or serializing a ConstructBean with a non-null propertyList fails
     * with NotSerializableException.
     */
    public static class PropertyListBean implements Serializable {
        private String id;
        private String property;
        private int cells;

        public String getId() {
            return id;
        }

        public String getProperty() {
            return property;
        }

        public int getCells() {
            return cells;
        }
    }
}
