/*
 * Wraps whichever profile the login produced, student or teacher, and answers the permission query
 * from it.
 */
package com.mivitro.edu.domain;

/**
 * 当前登录的用户：学生或老师
 */
public class User {
    private Student student;
    private TeachingStaff teacher;

    public void setStudent(Student student) {
        this.student = student;
    }

    public void setTeacher(TeachingStaff teacher) {
        this.teacher = teacher;
    }

    /**
     * 逗号分隔的权限代码
     */
    public String getPermissions() {
        // A set student wins even if a teacher is also set. With neither set, this call
        // dereferences null.
        return student != null ? student.getPermissions() : teacher.getQx();
    }
}
