/*
 * A serializable pair of a week number and that week's list of Arrange entries. Both fields are
 * plain and set through accessors, and the list stays null until setArrange is called.
 */
package com.mivitro.edu.domain.room;

import com.mivitro.edu.domain.Arrange;

import java.io.Serializable;
import java.util.List;

public class Weeks implements Serializable{

    private int iWeek;
    private List<Arrange> arrange;
    
    public int getiWeek() {
        return iWeek;
    }
    public void setiWeek(int iWeek) {
        this.iWeek = iWeek;
    }
    public List<Arrange> getArrange() {
        return arrange;
    }
    public void setArrange(List<Arrange> arrange) {
        this.arrange = arrange;
    }
 
    
}
