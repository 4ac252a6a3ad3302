/*
 * Holds one set of device readings as a mutable bean: each private field has a plain getter and
 * setter, with no validation, conversion or derived values. It implements Serializable, so
 * instances can go wherever Java serialization is used, such as Intent extras or Bundles. Text
 * fields for device number, identifier, manufacturer, owner and status sit beside numeric measures
 * and an integer flag.
 */
package com.velravex.smartsitegov.bean.websocket;

import java.io.Serializable;

public class TowerInfoBean implements Serializable {

    private String deviceNo;
    /**
     * The device time is kept as text exactly as supplied; nothing here parses it or checks its
     * format.
     */
    private String deviceTime;
    /**
     * Primitive fields start at 0 or 0.0, so a bean that was never filled in reads as zero rather
     * than missing, and the getters alone can't tell the two apart.
     */
    private int flag;
    private double height;
    private String identifier;
    private String manufactor;
    private double moment;
    private String owner;
    private double rang;
    private double rotaryAngle;
    private String status;
    private double weight;

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getManufactor() {
        return manufactor;
    }

    public void setManufactor(String manufactor) {
        this.manufactor = manufactor;
    }

    public double getMoment() {
        return moment;
    }

    public void setMoment(double moment) {
        this.moment = moment;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public double getRang() {
        return rang;
    }

    public void setRang(double rang) {
        this.rang = rang;
    }

    public double getRotaryAngle() {
        return rotaryAngle;
    }

    public void setRotaryAngle(double rotaryAngle) {
        this.rotaryAngle = rotaryAngle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
