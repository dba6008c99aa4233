/*
 * Serializable room with an int id and a name. toString yields only the name, so two rooms with
 * equal names look alike wherever they are rendered.
 */
package com.mivitro.edu.domain.room;

import java.io.Serializable;

/**
 * 教室
 */
public class Room implements Serializable {
    private int id;
    private String name;

    /**
     * Leaves id at 0 and name at null.
     */
    public Room() {
    }

    public Room(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
