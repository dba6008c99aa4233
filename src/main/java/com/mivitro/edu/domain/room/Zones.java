/*
 * A serializable bean for a named zone. It has two separate identifiers (a String id and an int
 * iID), an in-use value kept as text and a free-text note, and each field starts null or 0.
 */
package com.mivitro.edu.domain.room;

import java.io.Serializable;

public class Zones implements Serializable{

    private String id;
    /**
     * Kept as a String, not a boolean, so this class keeps any value it is handed.
     */
    private String inUse;
    private String name;
    private int iID;
    private String note;
 
    public void setId(String id){
    this.id = id;
    }
    public String getId(){
    return id;
    }
    public void setInUse(String inUse){
    this.inUse = inUse;
    }
    public String getInUse(){
    return inUse;
    }
    public void setName(String name){
    this.name = name;
    }
    public String getName(){
    return name;
    }
    public void setIID(int iID){
    this.iID = iID;
    }
    public int getIID(){
    return iID;
    }
    public void setNote(String note){
    this.note = note;
    }
    public String getNote(){
    return note;
    }
 
}
