/*
 * Read-only holder of body data from the server, every value a string, with getters only.
 */
package com.cyralin.tujivideo.bean;

/**
 * 身体数据：性别（"-1"未设置，"0"女，"1"男）、年龄、身高(厘米)、体重(kg)、目标步数、BMI
 */
public class BodyinfoBean {
    private String gender;
    private String age;
    private String height;
    private String weight;
    private String target_feet;
    /**
     * The JSON key is bmi, while the Java field and getter keep the name BIM.
     */
    @com.google.gson.annotations.SerializedName("bmi")
    private String BIM;

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getTarget_feet() {
        return target_feet;
    }

    public String getBIM() {
        return BIM;
    }
}
