/*
 * Holds one project's descriptive fields, all as strings, including both start dates and progress,
 * so no date or number parsing happens here.
 */
package com.velravex.smartsitegov.bean;

public class ProjectDetailBean {
    private String name;
    private String address;
    private String districtName;
    private String type;
    private String contractNo;
    /**
     * beginDate and beginDateContract are separate fields, and nothing here relates one to the
     * other.
     */
    private String beginDate;
    private String beginDateContract;
    /**
     * Progress is text here, unlike the double progress in TowerItemBean, so a caller must convert
     * it before doing any arithmetic.
     */
    private String progress;
    private String introduction;
    private String pictureFile;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getType() {
        return type;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getBeginDateContract() {
        return beginDateContract;
    }

    public String getProgress() {
        return progress;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPictureFile() {
        return pictureFile;
    }
}
