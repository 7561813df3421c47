/*
 * Family member record used in forms. Name, relationship type, gender and card number can be set,
 * while phone, birthday and friend_id are read-only here.
 */
package com.soltebex.tcyys_patient.contact.model;

/**
 * 联系人（家庭成员）
 */
public class Contact {
    private String name;
    /**
     * friend_type is a plain string, not an enum, so setFriend_type stores any value without
     * checking it.
     */
    private String friend_type;
    private String gender;
    private String card_number;
    private String phone;
    private String birthday;
    private String friend_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFriend_type() {
        return friend_type;
    }

    public void setFriend_type(String friend_type) {
        this.friend_type = friend_type;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getPhone() {
        return phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getFriend_id() {
        return friend_id;
    }
}
