/*
 * Models a list of inspection-check detail records: the outer bean stores only a list of nested
 * ListBean records, and each ListBean in turn holds a list of PropertyListBean entries. A record
 * carries many strings, an int radioTime, a list of photo strings and its scored properties. Most
 * String getters in both nested classes return "" in place of null, so their results can be used
 * without null checks. The list getters and the type, positionId and componentId getters return
 * raw values, and int fields read 0 until set.
 */
package com.velravex.smartsitegov.bean.realmeasure;

import java.io.Serializable;
import java.util.List;

public class MeasureInspectCheckDetailBean implements Serializable {
    /**
     * Null until setList is called; getList returns it as it is, with no empty-list fallback.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One inspection record. The Javadoc sample below lists some of its keys, but the class also
     * declares componentCode, radioTime, typeName, radioPath, type and positionId.
     */
    public static class ListBean implements Serializable {
        /**
         * projectId :
         * componentId :
         * id :
         * checkTime :
         * description :
         * projectName :
         * positionName :
         * checkUserName :
         * teamName :
         * deadline :
         * photoList : []
         * propertyList : [{"id":"","property":"","score":""}]
         */

        private String projectId;
        private String componentId;
        private String componentCode;
        private String id;
        private String checkTime;
        /**
         * An int, so a record with no value reads 0, unlike the string fields, whose getters fall
         * back to "".
         */
        private int radioTime;
        private String typeName;
        private String radioPath;
        private String description;
        private String projectName;
        private String positionName;
        private String checkUserName;
        private String teamName;
        private String deadline;
        private String type;
        /**
         * Both lists are returned by reference and stay null until set, so code that iterates them
         * must check first.
         */
        private List<String> photoList;
        private List<PropertyListBean> propertyList;

        /**
         * Unlike most getters here, this one returns null when type was never set.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getProjectId() {
            // Maps a null projectId to "". For example, a record built without this value yields
            // an empty string rather than null; the other guarded getters follow the same pattern.
            return projectId == null ? "" : projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        /**
         * Returns null if unset; there is no empty-string fallback, unlike getPositionName.
         */
        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        /**
         * The field is declared after its accessors, which has no effect on behaviour.
         */
        private String positionId;

        /**
         * Returns the raw value, possibly null, while getComponentCode below falls back to "".
         */
        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public String getComponentCode() {
            return componentCode == null ? "" : componentCode;
        }

        public void setComponentCode(String componentCode) {
            this.componentCode = componentCode;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCheckTime() {
            return checkTime == null ? "" : checkTime;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public int getRadioTime() {
            return radioTime;
        }

        public void setRadioTime(int radioTime) {
            this.radioTime = radioTime;
        }

        public String getTypeName() {
            return typeName == null ? "" : typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getRadioPath() {
            return radioPath == null ? "" : radioPath;
        }

        public void setRadioPath(String radioPath) {
            this.radioPath = radioPath;
        }

        public String getDescription() {
            return description == null ? "" : description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getProjectName() {
            return projectName == null ? "" : projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getPositionName() {
            return positionName == null ? "" : positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public String getCheckUserName() {
            return checkUserName == null ? "" : checkUserName;
        }

        public void setCheckUserName(String checkUserName) {
            this.checkUserName = checkUserName;
        }

        public String getTeamName() {
            return teamName == null ? "" : teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getDeadline() {
            return deadline == null ? "" : deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        /**
         * Returns the stored list itself, so changes made through the returned list show up in
         * this bean.
         */
        public List<String> getPhotoList() {
            return photoList;
        }

        public void setPhotoList(List<String> photoList) {
            this.photoList = photoList;
        }

        public List<PropertyListBean> getPropertyList() {
            return propertyList;
        }

        public void setPropertyList(List<PropertyListBean> propertyList) {
            this.propertyList = propertyList;
        }

        /**
         * One scored property of a record. The Javadoc sample names id, property and score; the
         * class adds itemResult as a String and result as an int.
         */
        public static class PropertyListBean implements Serializable{
            /**
             * id :
             * property :
             * score :
             */

            private String id;
            private String property;
            private String score;
            /**
             * itemResult reads as "" when unset, while result reads as 0. The two are stored
             * independently, and nothing here keeps them in step.
             */
            private String itemResult;
            private int result;

            /**
             * Every String getter in this class falls back to "" when its field is null.
             */
            public String getId() {
                return id == null ? "" : id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProperty() {
                return property == null ? "" : property;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public String getScore() {
                return score == null ? "" : score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getItemResult() {
                return itemResult == null ? "" : itemResult;
            }

            public void setItemResult(String itemResult) {
                this.itemResult = itemResult;
            }

            public int getResult() {
                return result;
            }

            public void setResult(int result) {
                this.result = result;
            }
        }
    }
}
