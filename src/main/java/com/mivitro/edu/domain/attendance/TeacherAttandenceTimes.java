/*
 * Plain holder of one roll call's id, time text and order number, with accessors only.
 */
package com.mivitro.edu.domain.attendance;

/**
 * 服务器上的一次点名
 */
public class TeacherAttandenceTimes {
    private int id;
    private String time;
    /**
     * Stored exactly as given; nothing checks its range or ties it to id.
     */
    private int order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
