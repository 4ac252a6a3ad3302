/*
 * Carries one progress-photo submission: the site position, weather, temperature and wind, a
 * description, photos, radioPath and radioTime, and the photo user and photo time. Every field is
 * a String, filled by one twelve-argument constructor that copies each parameter into the field of
 * the same name, with plain getters and setters afterwards. No value is checked, trimmed or
 * defaulted, so each getter returns null for any argument that was passed as null.
 */
package com.velravex.smartsitegov.bean.request;

import java.io.Serializable;

public class AddProgressBean implements Serializable {
    private String projectId;
    private String position;
    private String positionName;
    private String weather;
    /**
     * Stored as text rather than a number, so the units and format are whatever the caller
     * supplies.
     */
    private String temperature;
    private String wind;
    private String photoDescribe;
    /**
     * A single String, unlike the List<String> photoList in the measure-detail bean; how several
     * photos are packed into it is left to the caller.
     */
    private String photos;
    private String radioPath;
    /**
     * A String here, while the measure-detail ListBean keeps radioTime as an int.
     */
    private String radioTime;
    private String photoUser;
    private String photoTime;


    /**
     * All twelve parameters are Strings, so the compiler cannot catch a swapped pair; for example,
     * passing photoTime before photoUser stores the time in photoUser. The order is projectId,
     * position, positionName, weather, temperature, wind, photoDescribe, photos, radioPath,
     * radioTime, photoUser, photoTime.
     */
    public AddProgressBean(String projectId, String position, String positionName,
                           String weather, String temperature, String wind, String photoDescribe,
                           String photos, String radioPath, String radioTime, String photoUser,
                           String photoTime) {
        this.projectId = projectId;
        this.position = position;
        this.positionName = positionName;
        this.weather = weather;
        this.temperature = temperature;
        this.wind = wind;
        this.photoDescribe = photoDescribe;
        this.photos = photos;
        this.radioPath = radioPath;
        this.radioTime = radioTime;
        this.photoUser = photoUser;
        this.photoTime = photoTime;
    }


    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }


    public String getPhotoDescribe() {
        return photoDescribe;
    }

    public void setPhotoDescribe(String photoDescribe) {
        this.photoDescribe = photoDescribe;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getRadioPath() {
        return radioPath;
    }

    public void setRadioPath(String radioPath) {
        this.radioPath = radioPath;
    }

    public String getRadioTime() {
        return radioTime;
    }

    public void setRadioTime(String radioTime) {
        this.radioTime = radioTime;
    }

    public String getPhotoUser() {
        return photoUser;
    }

    public void setPhotoUser(String photoUser) {
        this.photoUser = photoUser;
    }

    public String getPhotoTime() {
        return photoTime;
    }

    public void setPhotoTime(String photoTime) {
        this.photoTime = photoTime;
    }
}
