/*
 * Serializable holder of descriptive text for a video; every field is a String with no parsing or
 * validation.
 */
package com.sohu.vr.daxiang.video.info;

import java.io.Serializable;

public class DouBan implements Serializable {
    private static final long serialVersionUID = 4609777450730893422L;
    /**
     * The score is text, so ordering or arithmetic on it needs parsing first; a null or empty
     * value passes through unchanged.
     */
    String videoScore;
    /**
     * Show time is likewise unparsed text; no date format is enforced here.
     */
    String showTime;
    String place;
    String director;
    String mainRoles;
    /**
     * Like the fields above, it is package-private, so classes in this package may set it without
     * going through the setter.
     */
    String synopsis;

    public String getVideoScore() {
        return videoScore;
    }

    public void setVideoScore(String videoScore) {
        this.videoScore = videoScore;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getMainRoles() {
        return mainRoles;
    }

    public void setMainRoles(String mainRoles) {
        this.mainRoles = mainRoles;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

}
