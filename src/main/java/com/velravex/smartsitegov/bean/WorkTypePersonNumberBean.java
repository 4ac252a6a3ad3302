/*
 * Carries four integer counts with plain getters and setters; no computation or validation happens
 * here, and each count reads 0 until set. Being Serializable, an instance can be passed whole
 * between components.
 */
package com.velravex.smartsitegov.bean;

import java.io.Serializable;

public class WorkTypePersonNumberBean implements Serializable {

    private int nlbzsl;
    private int wlbzsl;
    private int gzsl;
    private int rysl;

    public int getNlbzsl() {
        return nlbzsl;
    }

    public void setNlbzsl(int nlbzsl) {
        this.nlbzsl = nlbzsl;
    }

    public int getWlbzsl() {
        return wlbzsl;
    }

    public void setWlbzsl(int wlbzsl) {
        this.wlbzsl = wlbzsl;
    }

    public int getGzsl() {
        return gzsl;
    }

    public void setGzsl(int gzsl) {
        this.gzsl = gzsl;
    }

    public int getRysl() {
        return rysl;
    }

    public void setRysl(int rysl) {
        this.rysl = rysl;
    }
}
