/*
 * Holds one reading of weight, height and speed as doubles plus a status string, each with a
 * getter and setter. Unset doubles read as 0.0 and the status as null.
 */
package com.velravex.smartsitegov.bean.websocket;

public class LiftInfoBean {
    private double weight;
    private double height;
    private double speed;
    private String status;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
