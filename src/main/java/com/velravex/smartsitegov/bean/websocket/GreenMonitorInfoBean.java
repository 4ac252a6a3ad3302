/*
 * Holds one environmental reading. pm25, pm10, temperature, wind speed, noise and humidity are
 * ints, while wind direction, wind force and status are strings. Every field has a getter and a
 * setter, so the object can be filled one field at a time and changed later.
 */
package com.velravex.smartsitegov.bean.websocket;

public class GreenMonitorInfoBean {
    /**
     * Int fields drop fractions, so a reading such as 35.6 cannot be stored exactly and must be
     * rounded or cut to 35 before the setter.
     */
    private int pm25;
    private int pm10;
    private int temperature;
    private String windDirection;
    private int windSpeed;
    /**
     * Kept as text, unlike windSpeed, so it cannot be compared as a number without parsing first.
     */
    private String windForce;
    private int noise;
    private int humidity;
    private String status;

    public int getPm25() {
        return pm25;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public int getPm10() {
        return pm10;
    }

    public void setPm10(int pm10) {
        this.pm10 = pm10;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindForce() {
        return windForce;
    }

    public void setWindForce(String windForce) {
        this.windForce = windForce;
    }

    public int getNoise() {
        return noise;
    }

    public void setNoise(int noise) {
        this.noise = noise;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
