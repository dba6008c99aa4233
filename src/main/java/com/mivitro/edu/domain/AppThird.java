/*
 * Describes one third-party app entry: display flags for students and teachers, a title, an icon
 * reference and a URL, all held exactly as given.
 */
package com.mivitro.edu.domain;

/**
 * 第三方应用，stu/tea 为 2 时在首页显示
 */
public class AppThird {
    /**
     * stu and tea are separate fields, so an entry can show for one role and not the other.
     */
    private int stu;
    private int tea;
    private String title;
    private String icon;
    private String url;

    public int getStu() {
        return stu;
    }

    public void setStu(int stu) {
        this.stu = stu;
    }

    public int getTea() {
        return tea;
    }

    public void setTea(int tea) {
        this.tea = tea;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
