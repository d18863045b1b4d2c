package com.priberio.lib_public.entity;

/**
 * Body of the child profile edit: sex 0 boy, 1 girl; grade is the grade id; birthday is yyyy-MM-dd.
 * childId stays null for a new child, so Gson leaves it out.
 */
public class ChildForm {
    private Integer childId;
    private String name;
    /**
     * A primitive, so a form whose sex is never set sends 0, which means boy.
     */
    private int sex;
    /**
     * Takes the grade id, as in LoginResultEntity.gradeId, not the grade name.
     */
    private String grade;
    private String birthday;
    private String icon;

    public void setChildId(Integer childId) {
        this.childId = childId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
