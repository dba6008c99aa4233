/*
 * Serializable bundle of the lessons in a period: week schedules, zones, the current week number
 * and buildings, each behind plain accessors.
 */
package com.mivitro.edu.domain.room;

import java.io.Serializable;
import java.util.List;

/**
 * 调停课时间段内的课程：按周的安排、校区、本周周次和教学楼
 */
public class TeachTasks implements Serializable {
    private List<Weeks> weeks;
    private List<Zones> zones;
    private int thisweek;
    /**
     * A list of buildings, despite the singular name.
     */
    private List<Building> building;

    @Override
    public String toString() {
        // Prints only weeks and thisweek, leaving out zones and building; the weeks list prints
        // through its elements' own toString.
        return "TeachTasks{weeks=" + weeks + ", thisweek=" + thisweek + "}";
    }

    public List<Weeks> getWeeks() {
        return weeks;
    }

    public void setWeeks(List<Weeks> weeks) {
        this.weeks = weeks;
    }

    public List<Zones> getZones() {
        return zones;
    }

    public void setZones(List<Zones> zones) {
        this.zones = zones;
    }

    public int getThisweek() {
        return thisweek;
    }

    public void setThisweek(int thisweek) {
        this.thisweek = thisweek;
    }

    public List<Building> getBuilding() {
        return building;
    }

    public void setBuilding(List<Building> building) {
        this.building = building;
    }
}
