/*
 * User profile. The editable fields (avatar, gender, phone, birthday and city) have setters, so a
 * held copy can be updated in place, while user_name, name, card_number, card_type and patient_id
 * expose getters only.
 */
package com.soltebex.tcyys_patient.user.model;

/**
 * 用户信息
 */
public class User {
    private String user_name;
    private String name;
    private String avatar;
    private String gender;
    private String phone;
    private String card_number;
    private String card_type;
    private String birthday;
    private String city;
    private String patient_id;

    public String getUser_name() {
        return user_name;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * These setters only replace the local value; nothing in this class sends the change anywhere.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPatient_id() {
        return patient_id;
    }
}
