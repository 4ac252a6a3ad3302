/*
 * Serializable record with string and int fields plus a selection flag that starts false. The flag
 * is independent of the other fields, so it is stored along with them when the object is
 * serialized. Nothing here computes, validates or links any values.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;

public class PrintBean implements Serializable {
    /**
     * Starts false and changes only through setSelect. The getter is named isSelect() and the
     * setter setSelect(), following the boolean bean naming convention.
     */
    private boolean isSelect = false;

    /**
     * The id is a String here, so it cannot be compared directly with int ids from other beans.
     */
    private String id;
    private String projectName;
    private String companyName;
    private String componentCode;
    /**
     * checkTime is an unparsed String, while checkTimes below is an int count; the two are
     * unrelated fields.
     */
    private String checkTime;
    private int checkTimes;
    private String teamName;
    /**
     * printStatus is a raw int with no range check; it defaults to 0 when never set.
     */
    private int printStatus;
    private String checkUserName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getComponentCode() {
        return componentCode;
    }

    public void setComponentCode(String componentCode) {
        this.componentCode = componentCode;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public int getCheckTimes() {
        return checkTimes;
    }

    public void setCheckTimes(int checkTimes) {
        this.checkTimes = checkTimes;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public void setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
    }

    public int getPrintStatus() {
        return printStatus;
    }

    public void setPrintStatus(int printStatus) {
        this.printStatus = printStatus;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
