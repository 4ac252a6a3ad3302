/*
 * Describes one position's offline data: its id, the project, two floor names, a time string, and
 * a list of groups. Each group holds ConstructBean components.
 */
package com.velravex.smartsitegov.bean.realmeasure;

import java.io.Serializable;
import java.util.List;

public class OfflinePaBean {
    private String positionId;
    private String projectName;
    private String floorName;
    private String floorNoName;
    private String time;
    private List<ListBean> list;

    public String getPositionId() {
        return positionId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getFloorNoName() {
        return floorNoName;
    }

    public String getTime() {
        return time;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Serializable, so a group can be serialized on its own together with the ConstructBean
     * objects in its list. The outer bean is not Serializable.
     */
    public static class ListBean implements Serializable {
        private List<ConstructBean> componentList;

        public List<ConstructBean> getComponentList() {
            return componentList;
        }
    }
}
