/*
 * Serializable building with its room list. toString returns the bare name, so widgets that render
 * items through toString show just that name.
 */
package com.mivitro.edu.domain.room;

import java.io.Serializable;
import java.util.List;

/**
 * 教学楼及其教室
 */
public class Building implements Serializable {
    private String name;
    private List<Room> rooms;

    @Override
    public String toString() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms = rooms;
    }
}
