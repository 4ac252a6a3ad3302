/*
 * Carries eight strings for pushing one measure record: project, position and user ids, the record
 * id, team, phone, time and component code. All are set once in the constructor, and there are no
 * getters.
 */
package com.velravex.smartsitegov.bean.realmeasurepost;

public class MeasurePushBean {
    private String projectId;
    private String positionId;
    private String userId;
    private String id;
    private String team;
    private String phone;
    private String time;
    private String componentCode;

    public MeasurePushBean(String projectId, String positionId, String userId, String id, String team, String phone, String time, String componentCode) {
        this.projectId = projectId;
        this.positionId = positionId;
        this.userId = userId;
        this.id = id;
        this.team = team;
        this.phone = phone;
        this.time = time;
        this.componentCode = componentCode;
    }
}
