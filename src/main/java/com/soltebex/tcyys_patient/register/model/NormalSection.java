/*
 * Holds one general-registration session as read from the server: its id, date, registration fee
 * and half of the day. NormalSectionAdapter displays a half of 1 as morning and any other value as
 * afternoon.
 */
package com.soltebex.tcyys_patient.register.model;

/**
 * 描述：挂号预约——普通号 上下午信息
 */
public class NormalSection {

    private String id;
    private String date;
    private double registry_fee;
    /**
     * 1 is shown as morning; any other value is shown as afternoon.
     */
    private int half;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getRegistry_fee() {
        return registry_fee;
    }

    public void setRegistry_fee(double registry_fee) {
        this.registry_fee = registry_fee;
    }

    public int getHalf() {
        return half;
    }

    public void setHalf(int half) {
        this.half = half;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


}
