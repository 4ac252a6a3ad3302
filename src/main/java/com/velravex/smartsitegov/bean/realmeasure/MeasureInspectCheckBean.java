/*
 * Holds one page of check records: the total and the data count, next to the list of records. Only
 * the nested record type is Serializable, so a single record can be serialized on its own but the
 * outer holder cannot. Each record carries its ids, the project and team, a phone and checker
 * name, two time strings and an int result status.
 */
package com.velravex.smartsitegov.bean.realmeasure;

import java.io.Serializable;
import java.util.List;

public class MeasureInspectCheckBean {
    // count of records, read next to list and total
    private int data;
    private int total;
    private List<ListBean> list;

    public int getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Every field is a String or an int, so Java serialization of a record needs no further
     * Serializable types.
     */
    public static class ListBean implements Serializable {
        private String id;
        private String positionId;
        private String componentCode;
        private String projectName;
        private String team;
        private String teamName;
        private String phone;
        private String checkUserName;
        private String checkTime;
        private String checkTimes;
        /**
         * Defaults to 0 when the value was never set.
         */
        private int resultStatus;

        public String getId() {
            return id;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getComponentCode() {
            return componentCode;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getTeam() {
            return team;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getPhone() {
            return phone;
        }

        public String getCheckUserName() {
            return checkUserName;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public String getCheckTimes() {
            return checkTimes;
        }

        public int getResultStatus() {
            return resultStatus;
        }
    }
}
