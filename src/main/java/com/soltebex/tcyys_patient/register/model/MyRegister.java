/*
 * Read-only appointment record holding the doctor, department, patient, cost, dates and hospital,
 * plus the ids that refer back to the department, expert and registration. Every value is a
 * string, including flags such as is_expert and numbers such as cost.
 */
package com.soltebex.tcyys_patient.register.model;

/**
 * 我的预约
 */
public class MyRegister {
    private String id;
    private String doctor_name;
    private String dept_name;
    private String name;
    private String cost;
    private String register_id;
    private String num;
    private String register_date;
    private String date;
    private String hospital;
    private String state;
    private String dept_id;
    private String expert_id;
    private String is_expert;
    private String regtype;

    public String getId() {
        return id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getName() {
        return name;
    }

    public String getCost() {
        return cost;
    }

    public String getRegister_id() {
        return register_id;
    }

    public String getNum() {
        return num;
    }

    public String getRegister_date() {
        return register_date;
    }

    public String getDate() {
        return date;
    }

    public String getHospital() {
        return hospital;
    }

    public String getState() {
        return state;
    }

    /**
     * state is the only field with a setter, so it is the only value that code holding a
     * MyRegister can change.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getExpert_id() {
        return expert_id;
    }

    public String getIs_expert() {
        return is_expert;
    }

    public String getRegtype() {
        return regtype;
    }
}
