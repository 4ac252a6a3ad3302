/*
 * Serializable holder of three int counts, set together by the constructor and changeable through
 * setters.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;

public class DeviceBean implements Serializable {
    /**
     * The only constructor, so every instance needs all three values in the order amount, isOn,
     * isOff; nothing checks that isOn plus isOff equals amount.
     */
    public DeviceBean(int amount, int isOn, int isOff) {
        this.amount = amount;
        this.isOn = isOn;
        this.isOff = isOff;
    }

    private int amount;
    private int isOn;
    private int isOff;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getIsOn() {
        return isOn;
    }

    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    public int getIsOff() {
        return isOff;
    }

    public void setIsOff(int isOff) {
        this.isOff = isOff;
    }
}
