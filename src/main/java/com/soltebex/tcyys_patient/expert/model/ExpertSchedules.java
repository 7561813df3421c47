/*
 * Holds one schedule slot of an expert as plain fields with getters and setters.
 * ExpertWorktimeAdapter reads the date, half-day and department name for display, serializes the
 * whole record to JSON when a slot is opened, and passes either id or dept_id as the key.
 */
package com.soltebex.tcyys_patient.expert.model;

/**
 *专家工作时间的记录
 */
public class ExpertSchedules {

    /**
     * Passed on as key_2 when the adapter was built without a deptKey.
     */
    private String id;
    private int branch;
    private String branch_name;
    /**
     * Passed on as key_2 instead of id when the adapter was built with a deptKey.
     */
    private String dept_id;
    private String dept_name;
    private String expert_id;
    private String expert_name;
    private int register_type;
    /**
     * Kept as a string and formatted by DateUtil.formatDate for display.
     */
    private String date;
    /**
     * Int fields start at 0 when never set, and the adapter shows any value other than 1 as
     * afternoon.
     */
    private int half; //上午为1
    private String register_name;
    private int registry_fee;
    private int work_status;

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }

    public int getRegistry_fee() {
        return registry_fee;
    }

    public void setRegistry_fee(int registry_fee) {
        this.registry_fee = registry_fee;
    }

    public String getDept_id() {
        return dept_id;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public int getRegister_type() {
        return register_type;
    }

    public void setRegister_type(int register_type) {
        this.register_type = register_type;
    }



    public String getRegister_name() {
        return register_name;
    }

    public void setRegister_name(String register_name) {
        this.register_name = register_name;
    }

    public int getHalf() {
        return half;
    }

    public void setHalf(int half) {
        this.half = half;
    }

    public int getBranch() {
        return branch;
    }

    public void setBranch(int branch) {
        this.branch = branch;
    }

    public String getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(String expert_id) {
        this.expert_id = expert_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
