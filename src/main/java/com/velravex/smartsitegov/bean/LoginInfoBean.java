/*
 * Holds user info with an id, name and integer role, an organization tree root as a
 * CompanyChildBean, menu entries and projects. Menu entries carry an id, name, operations string,
 * and job and risk counts, all settable. Projects carry an id, name, begin and end dates, and a
 * choose flag, which is their only settable field. MenuListBean and ProjectListBean are
 * Serializable, but UserInfoBean and the outer class are not.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;
import java.util.List;

public class LoginInfoBean {
    private UserInfoBean userInfo;
    /**
     * Reuses CompanyChildBean, so its children give the whole tree below this node.
     */
    private CompanyChildBean organize;
    private List<MenuListBean> menuList;
    private List<ProjectListBean> projectList;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public CompanyChildBean getOrganize() {
        return organize;
    }

    public List<MenuListBean> getMenuList() {
        return menuList;
    }

    public List<ProjectListBean> getProjectList() {
        return projectList;
    }

    public static class UserInfoBean {
        private String userId;
        private String name;
        /**
         * This role is separate from the role in AutoLoginDataBean.UserInfoBean, though both are
         * ints.
         */
        private int role;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public int getRole() {
            return role;
        }
    }

    public static class MenuListBean implements Serializable {
        private int id;
        private String name;
        private String operations;
        private int jobNum;
        private int riskNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOperations() {
            return operations;
        }

        public void setOperations(String operations) {
            this.operations = operations;
        }

        public int getJobNum() {
            return jobNum;
        }

        public void setJobNum(int jobNum) {
            this.jobNum = jobNum;
        }

        public int getRiskNum() {
            return riskNum;
        }

        public void setRiskNum(int riskNum) {
            this.riskNum = riskNum;
        }
    }

    public static class ProjectListBean implements Serializable {
        private String projectId;
        private String name;
        private String beginDate;
        private String endDate;
        /**
         * choose starts false for every project and changes only through setChoose.
         */
        private boolean choose;

        public String getProjectId() {
            return projectId;
        }

        public String getName() {
            return name;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
