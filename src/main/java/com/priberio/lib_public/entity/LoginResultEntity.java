package com.priberio.lib_public.entity;

/**
 * Login reply and user info; completeInformation 0 means the child profile is still to be filled in.
 */
public class LoginResultEntity {
    private int userId;
    /**
     * Kept as a String; RetrofitFactory sends the saved LANMEI_TOKEN in the token header of every
     * request.
     */
    private String token;
    /**
     * Defaults to 0 when absent, which reads as a profile still to be filled in.
     */
    private int completeInformation;
    private int cnVip;
    private int enVip;
    private int cnVipDay;
    private int enVipDay;
    private String name;
    private String icon;
    private int sex;
    /**
     * grade is the display name and gradeId the id; ChildForm.setGrade expects the id.
     */
    private String grade;
    private String gradeId;
    private String birthday;

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public int getCompleteInformation() {
        return completeInformation;
    }

    public int getCnVip() {
        return cnVip;
    }

    public int getEnVip() {
        return enVip;
    }

    public int getCnVipDay() {
        return cnVipDay;
    }

    public int getEnVipDay() {
        return enVipDay;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getSex() {
        return sex;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeId() {
        return gradeId;
    }

    public String getBirthday() {
        return birthday;
    }
}
