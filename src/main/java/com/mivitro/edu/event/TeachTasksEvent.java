/*
 * An event that carries a TeachTasks object, either set later or given to the second constructor.
 */
package com.mivitro.edu.event;

import com.mivitro.edu.domain.room.TeachTasks;

public class TeachTasksEvent extends AbstractEvent{
    private TeachTasks tasks;

    public TeachTasksEvent(String str) {
        super(str);
    }

    /**
     * Passes an empty message. The tasks field holds the data, and the String constructor leaves
     * it null.
     */
    public TeachTasksEvent(TeachTasks tasks){
        super("");
        this.tasks = tasks;
    }

    public TeachTasks getTasks() {
        return tasks;
    }

    public void setTasks(TeachTasks tasks) {
        this.tasks = tasks;
    }
}
