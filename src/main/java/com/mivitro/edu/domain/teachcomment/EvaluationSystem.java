/*
 * Serializable pair of an int id and a display name, with accessors only and no checks.
 */
package com.mivitro.edu.domain.teachcomment;

import java.io.Serializable;

/**
 * 评价体系，id 即提交评价时的 evalID
 */
public class EvaluationSystem implements Serializable {
    private int id;
    private String name;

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
