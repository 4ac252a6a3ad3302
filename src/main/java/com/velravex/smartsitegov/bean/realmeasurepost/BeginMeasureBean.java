/*
 * Collects everything for one measurement submission: project, user and position ids, type and
 * record ids, the component and team, media strings, a description and per-property results. Both
 * constructors set the same sixteen fields in the same order. The longer one also sets modelId and
 * elementId, which the shorter one leaves null. role is set only through setRole and stays 0 until
 * then. Most fields have no getter, so outside code can reach them only by reflection, for example
 * when the bean is serialized.
 */
package com.velravex.smartsitegov.bean.realmeasurepost;

import java.util.List;

public class BeginMeasureBean {
    private String projectId;
    private String userId;
    private String positionId;
    private String typeId;
    private String id;
    private String componentId;
    private String componentCode;
    private String team;
    private String photos;
    private String radioPath;
    private String radioTime;
    private String description;
    private List<PropertyBean> propertyList;
    private String projectName;
    private String teamName;
    private String time;
    private String modelId;
    private String elementId;
    private int role;

    /**
     * Shorter form: modelId and elementId stay null and role stays 0.
     */
    public BeginMeasureBean(String projectId, String userId, String positionId, String typeId, String id, String componentId, String componentCode, String team, String photos, String radioPath, String radioTime, String description, List<PropertyBean> propertyList, String projectName, String teamName, String time) {
        this.projectId = projectId;
        this.userId = userId;
        this.positionId = positionId;
        this.typeId = typeId;
        this.id = id;
        this.componentId = componentId;
        this.componentCode = componentCode;
        this.team = team;
        this.photos = photos;
        this.radioPath = radioPath;
        this.radioTime = radioTime;
        this.description = description;
        // Keeps the caller's list reference itself, so later edits to that list show through this
        // bean.
        this.propertyList = propertyList;
        this.projectName = projectName;
        this.teamName = teamName;
        this.time = time;
    }

    /**
     * Same sixteen arguments in the same order as the shorter constructor, followed by modelId and
     * elementId.
     */
    public BeginMeasureBean(String projectId, String userId, String positionId, String typeId, String id, String componentId, String componentCode, String team, String photos, String radioPath, String radioTime, String description, List<PropertyBean> propertyList, String projectName, String teamName, String time, String modelId, String elementId) {
        this.projectId = projectId;
        this.userId = userId;
        this.positionId = positionId;
        this.typeId = typeId;
        this.id = id;
        this.componentId = componentId;
        this.componentCode = componentCode;
        this.team = team;
        this.photos = photos;
        this.radioPath = radioPath;
        this.radioTime = radioTime;
        this.description = description;
        this.propertyList = propertyList;
        this.projectName = projectName;
        this.teamName = teamName;
        this.time = time;
        this.modelId = modelId;
        this.elementId = elementId;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getComponentCode() {
        return componentCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTime() {
        return time;
    }

    /**
     * Only setter in the class; role has no getter, so it leaves the object only through
     * reflection.
     */
    public void setRole(int role) {
        this.role = role;
    }
}
