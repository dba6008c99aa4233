/*
 * Named reference-data record that carries both a string id and a separate int iID, plus an in-use
 * marker and a note.
 */
package com.mivitro.edu.domain;

/**
 * 校区等基础数据
 */
public class BaseData {
    private String id;
    private String inUse;
    private String name;
    private int iID;
    private String note;

    /**
     * The accessors for iID are spelled getIID and setIID, which gives the bean property the name
     * IID.
     */
    public int getIID() {
        return iID;
    }

    public void setIID(int iID) {
        this.iID = iID;
    }

    /**
     * Returning the name means any widget that renders items through toString, such as an
     * ArrayAdapter, shows the name.
     */
    @Override
    public String toString() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInUse() {
        return inUse;
    }

    public void setInUse(String inUse) {
        this.inUse = inUse;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
